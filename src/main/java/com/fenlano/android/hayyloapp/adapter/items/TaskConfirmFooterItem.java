/*
 * Footer row for FlexibleAdapter that shows one string in a button footer layout and has its
 * holder wire up events on each bind.
 */
package com.fenlano.android.hayyloapp.adapter.items;

import android.view.View;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.adapter.viewholder.TaskConfirmFooterViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.List;

public class TaskConfirmFooterItem extends AbstractFlexibleItem<TaskConfirmFooterViewHolder>{

    /**
     * Package-private text given at construction and passed to the holder on each bind.
     */
    String mData;

    public TaskConfirmFooterItem(String pData) {
        mData = pData;
    }

    @Override
    public boolean equals(Object o) {
        // An item equals only itself, so two footers built from the same text are still different
        // rows. hashCode returns one constant for every instance, which fits this identity check.
        return o == this;
    }

    @Override
    public int hashCode() {
        return "".hashCode();
    }

    @Override
    public TaskConfirmFooterViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new TaskConfirmFooterViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, TaskConfirmFooterViewHolder holder, int position, List payloads) {
        // The text is bound first, then bindEvent runs, on every bind.
        holder.bindViewData(mData);
        holder.bindEvent();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.adapter_button_footer;
    }
}
