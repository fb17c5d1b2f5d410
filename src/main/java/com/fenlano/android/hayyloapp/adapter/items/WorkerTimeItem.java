/*
 * Wraps one Date as a row in a FlexibleAdapter time picker list. Each constructor sets the time
 * plus at most one option: a rounding flag, a custom text or an item width. The custom text and
 * the rounding flag reach the holder only when it is created, while the width and the time are
 * applied on each bind.
 */
package com.fenlano.android.hayyloapp.adapter.items;

import android.view.View;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.adapter.viewholder.WorkerTimeViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.Date;
import java.util.List;

public class WorkerTimeItem extends AbstractFlexibleItem<WorkerTimeViewHolder>{

    /**
     * The row's value and its identity, since equals compares it with Date.equals.
     */
    private Date time;
    /** custom time text passed to the view holder */
    private String timeCustom;
    /** rounding flag passed to the view holder */
    private boolean hasRoundMinuter;
    /** item width applied to the view holder; 0 keeps the default */
    private int itemWidth = 0;

    public WorkerTimeItem(Date time) {
        this.time = time;
    }
    public WorkerTimeItem(Date time, boolean pIsRoundMinuter){
        this.time = time;
        this.hasRoundMinuter = pIsRoundMinuter;
    }

    public WorkerTimeItem(Date time, String timeCustom) {
        this.time = time;
        this.timeCustom = timeCustom;
    }
    public WorkerTimeItem(Date time, int itemWidth) {
        this.time = time;
        this.itemWidth = itemWidth;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof WorkerTimeItem)) return false;
        // An item with a null time equals only itself, through the reference check above.
        return time != null ? time.equals(((WorkerTimeItem) o).time) : false;
    }

    @Override
    public WorkerTimeViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        // timeCustom and hasRoundMinuter are fixed into the holder when it is created, and later
        // binds do not pass them again.
        return new WorkerTimeViewHolder(view, adapter, timeCustom, hasRoundMinuter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, WorkerTimeViewHolder holder, int position, List payloads) {
        // Only the width constructor sets a nonzero value, so items from the other constructors
        // skip setItemWidth.
        if (itemWidth != 0){
            holder.setItemWidth(itemWidth);
        }
        holder.bindViewData(time);
    }

    public Date getTime() {
        return time;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.adapter_worker_time_picker;
    }
}
