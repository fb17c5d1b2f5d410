/*
 * Wraps one ServiceConflictResponse.ShiftConflictList as a FlexibleAdapter row. createViewHolder
 * builds the nested ViewHolder, bindViewHolder passes the conflict to it through bindViewData, and
 * its bindData writes the date and time texts.
 */
package com.fenlano.android.hayyloapp.adapter.items;

import android.view.View;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.adapter.viewholder.BaseHolder;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ServiceConflictResponse;
import com.fenlano.android.hayyloapp.util.DateUtils;

import java.util.List;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

/**
 * One shift of the worker's that clashes with extending a service: its day and time.
 */
public class ConflictExtendServiceItem extends AbstractFlexibleItem<ConflictExtendServiceItem.ViewHolder> {

    private ServiceConflictResponse.ShiftConflictList data;

    public ConflictExtendServiceItem(ServiceConflictResponse.ShiftConflictList data) {
        this.data = data;
    }

    @Override
    public boolean equals(Object o) {
        // Equality is by identity, so two items built from the same or identical conflict data are
        // still separate rows. hashCode uses the identity hash to match.
        return o == this;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(this);
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, ViewHolder holder, int position, List payloads) {
        holder.bindViewData(data);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.adapter_conflict_extend_service_row;
    }

    /** The row: "Mon 21 Dec" and the shift's time. */
    public static class ViewHolder extends BaseHolder<ServiceConflictResponse.ShiftConflictList> {
        private TextView txtDate;
        private TextView txtTime;

        public ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            txtDate = (TextView) view.findViewById(R.id.txtDate);
            txtTime = (TextView) view.findViewById(R.id.txtTime);
        }

        @Override
        protected void bindData(ServiceConflictResponse.ShiftConflictList data) {
            // The shift date is passed with input pattern yyyy-MM-dd and output pattern EEE d MMM,
            // giving a short weekday, the day number and a short month name.
            txtDate.setText(DateUtils.getUtilsDateFormat(data.getShiftDate(), "yyyy-MM-dd", "EEE d MMM"));
            // The time string is shown as received.
            txtTime.setText(data.getShiftTime());
        }
    }
}
