package com.fenlano.android.hayyloapp.adapter.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.util.DateUtils;

import java.util.Calendar;
import java.util.Date;

import eu.davidea.flexibleadapter.FlexibleAdapter;

/**
 * One time slot of a time picker row: the custom text when given, else the time ("9:30 am"), its
 * minutes rounded down to the quarter hour when asked (the selected slot is marked activated by the adapter).
 */
public class WorkerTimeViewHolder extends BaseHolder<Date> {
    private TextView txtTime;
    private String timeCustom;
    private boolean roundMinute;

    public WorkerTimeViewHolder(View itemView, FlexibleAdapter adapter, String timeCustom, boolean roundMinute) {
        super(itemView, adapter);
        txtTime = (TextView) itemView.findViewById(R.id.txtTime);
        this.timeCustom = timeCustom;
        this.roundMinute = roundMinute;
    }

    public void setItemWidth(int width) {
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        params.width = width;
        itemView.setLayoutParams(params);
    }

    @Override
    protected void bindData(Date time) {
        Date shown = time;
        if (roundMinute) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(time);
            calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) / 15 * 15);
            shown = calendar.getTime();
        }
        txtTime.setText(timeCustom != null ? timeCustom : DateUtils.dateToString(shown, "h:mm a").toLowerCase());
    }
}
