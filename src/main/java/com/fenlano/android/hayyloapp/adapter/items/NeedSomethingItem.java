/*
 * Wraps one NeedSomethingData.MenuData as a FlexibleAdapter row using the first-level menu row
 * layout. bindViewHolder passes the menu entry to the Holder, whose bindData writes its title.
 */
package com.fenlano.android.hayyloapp.adapter.items;

import android.view.View;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.adapter.viewholder.BaseHolder;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.NeedSomethingData;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.List;

/**
 * Row of one "I need something" menu entry: its title.
 */
public class NeedSomethingItem extends AbstractFlexibleItem<NeedSomethingItem.Holder> {
    private final NeedSomethingData.MenuData data;

    public NeedSomethingItem(NeedSomethingData.MenuData data) {
        this.data = data;
    }

    /**
     * Returns the wrapped menu entry itself, so whoever handles a row can reach its full data.
     */
    public NeedSomethingData.MenuData getData() {
        return data;
    }

    @Override
    public boolean equals(Object o) {
        // Two rows are the same entry when their menu IDs are equal, whatever their titles. The
        // other item's data is read directly because both items are of this class.
        return o instanceof NeedSomethingItem && data.getMenuID().equals(((NeedSomethingItem) o).data.getMenuID());
    }

    @Override
    public int hashCode() {
        // Hashes the menu ID that equals compares, so equal items have equal hashes.
        return data.getMenuID().hashCode();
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
        return R.layout.adapter_menu_level1_row;
    }

    public static class Holder extends BaseHolder<NeedSomethingData.MenuData> {
        private final TextView txtTitle;

        Holder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        }

        @Override
        protected void bindData(NeedSomethingData.MenuData data) {
            txtTitle.setText(data.getMenuTitle());
        }
    }
}
