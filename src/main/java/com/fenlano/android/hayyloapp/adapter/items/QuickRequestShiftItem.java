/*
 * Wraps one QuickRequestDetailResponse.ScheduledVisitList as a FlexibleAdapter row in the quick
 * request shift layout, handing it to QuickRequestShiftViewHolder.bindViewData on each bind.
 */
package com.fenlano.android.hayyloapp.adapter.items;

import android.view.View;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.adapter.viewholder.QuickRequestShiftViewHolder;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.QuickRequestDetailResponse;

import java.util.List;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

/**
 * One scheduled visit of a quick request's detail, identified by its shift ID.
 */
public class QuickRequestShiftItem extends AbstractFlexibleItem<QuickRequestShiftViewHolder> {

    private QuickRequestDetailResponse.ScheduledVisitList data;

    public QuickRequestShiftItem(QuickRequestDetailResponse.ScheduledVisitList data) {
        this.data = data;
    }

    public QuickRequestDetailResponse.ScheduledVisitList getData() {
        // Returns the wrapped visit itself, not a copy.
        return data;
    }

    @Override
    public boolean equals(Object o) {
        // Items with the same shift ID count as the same row even if their other fields differ.
        return o instanceof QuickRequestShiftItem && data.getShiftID().equals(((QuickRequestShiftItem) o).data.getShiftID());
    }

    @Override
    public int hashCode() {
        // Hashes that same shift ID, so equal items hash alike.
        return data.getShiftID().hashCode();
    }

    @Override
    public QuickRequestShiftViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new QuickRequestShiftViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, QuickRequestShiftViewHolder holder, int position, List payloads) {
        holder.bindViewData(data);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.adapter_quick_request_shift_row;
    }
}
