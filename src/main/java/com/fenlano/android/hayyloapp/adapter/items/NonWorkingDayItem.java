/*
 * Wraps one NonWorkingDayResponse.NonWorkingData as a FlexibleAdapter row drawn with the
 * non-working day row layout and bound through NonWorkingDayViewHolder.bindViewData.
 */
package com.fenlano.android.hayyloapp.adapter.items;

import android.view.View;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.adapter.viewholder.NonWorkingDayViewHolder;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.NonWorkingDayResponse;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.List;

/**
 * A non-working day row of NonWorkingDaysFragment.
 */
public class NonWorkingDayItem extends AbstractFlexibleItem<NonWorkingDayViewHolder> {

    /**
     * Set once in the constructor and never replaced, so an item's identity by id stays fixed
     * while it sits in the adapter.
     */
    private NonWorkingDayResponse.NonWorkingData data;

    public NonWorkingDayItem(NonWorkingDayResponse.NonWorkingData data) {
        this.data = data;
    }

    /** Rows are matched by non-working day id. */
    @Override
    public boolean equals(Object o) {
        return o instanceof NonWorkingDayItem
                && data.getNonWorkingId().equals(((NonWorkingDayItem) o).getNonWorkingDataData().getNonWorkingId());
    }

    @Override
    public int hashCode() {
        // Hashes the same non-working id that equals compares, so items equal by id also hash
        // alike.
        return data.getNonWorkingId().hashCode();
    }

    public NonWorkingDayResponse.NonWorkingData getNonWorkingDataData() {
        // Returns the wrapped data object itself; equals also uses it to read the other item's id.
        return data;
    }

    @Override
    public NonWorkingDayViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new NonWorkingDayViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, NonWorkingDayViewHolder holder, int position, List payloads) {
        holder.bindViewData(data);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.adapter_non_working_day_row;
    }
}
