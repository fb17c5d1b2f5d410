/*
 * Wraps one shift as a FlexibleAdapter row grouped under a ScheduleHeaderItem section. It picks
 * its view holder class and layout from a user type. That type comes from LoginHelper unless the
 * second constructor supplies one. On each bind the item sets a flag on the shift data, true only
 * for the row right after its header, then hands the data to the holder. Identity is the shift ID
 * string.
 */
package com.fenlano.android.hayyloapp.adapter.items;

import android.view.View;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.adapter.viewholder.ScheduleViewHolder;
import com.fenlano.android.hayyloapp.adapter.viewholder.ScheduleViewHolderWorker;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ScheduleListResponse;
import com.fenlano.android.hayyloapp.util.LoginHelper;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.ISectionable;

import java.util.List;

public class ScheduleItem extends AbstractFlexibleItem<ScheduleViewHolder>
        implements ISectionable<ScheduleViewHolder, ScheduleHeaderItem> {

    private ScheduleHeaderItem header;
    private ScheduleListResponse.ShiftData data;
    /**
     * This initializer runs before either constructor body, so LoginHelper is asked even when the
     * two-argument constructor then overwrites the value.
     */
    private int userType = LoginHelper.getInstance().userType();

    public ScheduleItem(ScheduleListResponse.ShiftData data) {
        this.data = data;
    }

    public ScheduleItem(ScheduleListResponse.ShiftData data, int pUserType) {
        this(data);
        userType = pUserType;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ScheduleItem) {
            ScheduleItem inItem = (ScheduleItem) o;
            // Shift IDs are compared with String.equals, and hashCode uses the same ID.
            return this.data.getShiftID().equals(inItem.getId());
        }
        return false;
    }

    public String getId() {
        return data.getShiftID();
    }

    public ScheduleListResponse.ShiftData getData() {
        return data;
    }

    @Override
    public int hashCode() {
        return data.getShiftID().hashCode();
    }

    @Override
    public ScheduleViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        // user type 4 gets the worker holder, 9 is passed on to the holder
        switch (userType){
            case 9:
                return new ScheduleViewHolder(view, adapter, 9);
            case 4:
                return new ScheduleViewHolderWorker(view, adapter);
            // Any other user type gets the plain ScheduleViewHolder constructor.
            default:
                return new ScheduleViewHolder(view, adapter);
        }
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, ScheduleViewHolder holder, int position, List payloads) {
        // Marks the first row of a section: with the header at global position 3, the row at 4
        // gets true and the row at 5 gets false. Both branches set the flag because the same data
        // object can be bound again at a different position.
        if (position == adapter.getGlobalPositionOf(header)+1)
            data.setHasFlag(true);
        else
            data.setHasFlag(false);

        holder.bindViewData(data);
    }

    @Override
    public ScheduleHeaderItem getHeader() {
        return header;
    }

    @Override
    public void setHeader(ScheduleHeaderItem header) {
        this.header = header;
    }

    @Override
    public int getLayoutRes() {
        // Kept in step with createViewHolder: type 4 uses the worker layout, while type 9 and
        // every other type share the standard row layout.
        switch (userType){
            case 4:
                return R.layout.adapter_schedule_row_worker;
            case 9:
                return R.layout.adapter_schedule_row;
            default:
                return R.layout.adapter_schedule_row;
        }
    }
}
