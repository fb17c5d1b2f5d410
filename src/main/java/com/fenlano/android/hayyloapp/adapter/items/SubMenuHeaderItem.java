/*
 * Puts a sub-menu's instruction text at the head of a FlexibleAdapter list. The item supplies the
 * header layout and builds its own nested Holder. The Holder finds the text view once and, on each
 * bind through BaseHolder.bindViewData, copies the instruction from the SubMenuHeaderData into it.
 */
package com.fenlano.android.hayyloapp.adapter.items;

import android.view.View;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.adapter.viewholder.BaseHolder;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.SubMenuHeaderData;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.List;

/**
 * The header row of a sub-menu: its instruction.
 */
public class SubMenuHeaderItem extends AbstractFlexibleItem<SubMenuHeaderItem.Holder> {
    private final SubMenuHeaderData data;

    public SubMenuHeaderItem(SubMenuHeaderData data) {
        this.data = data;
    }

    /**
     * Identity equality makes each header item a distinct row, so a new item with the same data is
     * not matched to an earlier one. hashCode follows with identityHashCode.
     */
    @Override
    public boolean equals(Object o) {
        return o == this;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(this);
    }

    @Override
    public Holder createViewHolder(View view, FlexibleAdapter adapter) {
        return new Holder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, Holder holder, int position, List payloads) {
        holder.bindViewData(data);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.adapter_submenu_header;
    }

    public static class Holder extends BaseHolder<SubMenuHeaderData> {
        /**
         * Looked up once in the constructor and reused on every rebind of a recycled row.
         */
        private final TextView txtContent;

        Holder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            txtContent = (TextView) view.findViewById(R.id.txtContent);
        }

        @Override
        protected void bindData(SubMenuHeaderData data) {
            txtContent.setText(data.getInstruction());
        }
    }
}
