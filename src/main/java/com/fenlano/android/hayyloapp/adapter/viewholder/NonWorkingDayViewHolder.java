/*
 * Draws one non-working day. bindData turns the stored date and times into display text through
 * DateUtils.getUtilsDateFormat, passing the stored pattern and the display pattern for each value.
 */
package com.fenlano.android.hayyloapp.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.NonWorkingDayResponse;
import com.fenlano.android.hayyloapp.util.DateUtils;

import eu.davidea.flexibleadapter.FlexibleAdapter;

/**
 * One non-working day row: the date ("24th Dec 2030") and the hours off ("8:00 am - 6:00 pm").
 */
public class NonWorkingDayViewHolder extends BaseHolder<NonWorkingDayResponse.NonWorkingData> {
    private TextView txtDate;
    private TextView txtTime;

    public NonWorkingDayViewHolder(View itemView, FlexibleAdapter adapter) {
        super(itemView, adapter);
        txtDate = (TextView) itemView.findViewById(R.id.txtDate);
        txtTime = (TextView) itemView.findViewById(R.id.txtTime);
    }

    @Override
    protected void bindData(NonWorkingDayResponse.NonWorkingData data) {
        // The date arrives in yyyy-MM-dd form, for example 2030-12-24, and is reformatted with the
        // day, month abbreviation and year pattern shown.
        txtDate.setText(DateUtils.getUtilsDateFormat(data.getNonWorkingDate(), "yyyy-MM-dd", "d'%s' MMM yyyy"));
        // Times arrive as 24-hour HH:mm. With an English AM/PM marker, 08:00 and 18:00 become 8:00
        // am and 6:00 pm through the h:mm a pattern and toLowerCase. They fill the two arguments
        // of non_working_txt_time.
        txtTime.setText(itemView.getContext().getString(R.string.non_working_txt_time,
                DateUtils.getUtilsDateFormat(data.getFromTime(), "HH:mm", "h:mm a").toLowerCase(),
                DateUtils.getUtilsDateFormat(data.getToTime(), "HH:mm", "h:mm a").toLowerCase()));
    }
}
