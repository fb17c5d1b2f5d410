/*
 * Shows a horizontal RecyclerView of day cells starting at today's local midnight, each labelled
 * with its weekday and date and highlighted when selected. The adapter works out each cell's day
 * from the shared start calendar plus the cell's position. The selected position is the only other
 * state. A tap sets it and calls the listener, while setSelectedDate sets it from a Date without
 * calling the listener. Either way the whole adapter is refreshed so the previous highlight
 * clears.
 */
package com.fenlano.android.hayyloapp.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * One horizontal row of days from today on (a year of them); tapping a day selects it and tells
 * the listener its day of week, day of month, month (1 to 12) and year.
 */
public class RecyclerViewDatePicker3 extends FrameLayout {
    /**
     * The number of cells, so valid positions run from 0 to 364, with 0 being today.
     */
    private static final int TOTAL_DATE = 365;
    private final RecyclerView rv;
    /**
     * Cleared to midnight in the constructor and never changed, so every cell's day and
     * setSelectedDate's position are counted from the same instant.
     */
    private final Calendar start = Calendar.getInstance();
    /**
     * -1 matches no cell, so nothing is highlighted until a tap or a valid setSelectedDate.
     */
    private int selectedPosition = -1;
    private OnDatePickerListener mListener;

    public RecyclerViewDatePicker3(Context context) {
        this(context, null);
    }

    public RecyclerViewDatePicker3(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        rv = new RecyclerView(context);
        rv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rv.setAdapter(new DateAdapter());
        addView(rv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Works on a clone so that adding days never moves the shared start, for example position 3
     * gives the day three days after today.
     */
    private Calendar dayAt(int position) {
        Calendar calendar = (Calendar) start.clone();
        calendar.add(Calendar.DAY_OF_MONTH, position);
        return calendar;
    }

    /** Selects and shows the given day (no listener call); days before today select nothing. */
    public void setSelectedDate(Date date) {
        if (date == null) {
            return;
        }
        // This corrects for a daylight-saving change between start and date. For example, with
        // start at +10h and the date at midnight in +11h, n days later, the raw gap is n×24h−1h
        // and would truncate to n−1. Adding offsetChange (+1h) restores exactly n.
        long offsetChange = start.getTimeZone().getOffset(date.getTime()) - start.getTimeZone().getOffset(start.getTimeInMillis());
        // Integer division keeps whole days, so any time of day on the same date maps to the same
        // position.
        int position = (int) ((date.getTime() + offsetChange - start.getTimeInMillis()) / (24L * 60 * 60 * 1000));
        if (position >= 0 && position < TOTAL_DATE) {
            selectedPosition = position;
            // This redraws every cell so the old highlight is removed, then scrolls the chosen day
            // into view.
            rv.getAdapter().notifyDataSetChanged();
            rv.scrollToPosition(position);
        }
    }

    public void setOnDatePickerListener(OnDatePickerListener listener) {
        this.mListener = listener;
    }

    public interface OnDatePickerListener {
        void onDatePicked(String dayOfWeek, int dayOfMonth, int month, int year);
    }

    private class DateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(24, 16, 24, 16);
            return new RecyclerView.ViewHolder(textView) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final Calendar calendar = dayAt(position);
            TextView textView = (TextView) holder.itemView;
            // The default-locale pattern puts the short weekday on one line and the day and month
            // on the next.
            textView.setText(new SimpleDateFormat("E\nd MMM", Locale.getDefault()).format(calendar.getTime()));
            textView.setBackgroundColor(position == selectedPosition ? Color.parseColor("#FFB3D9") : Color.TRANSPARENT);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This reads the holder's current position rather than the bound one, which
                    // stays correct if the item has since moved.
                    selectedPosition = holder.getAdapterPosition();
                    notifyDataSetChanged();
                    if (mListener != null) {
                        // Calendar.MONTH counts from 0, hence the +1 so the listener gets 1 to 12.
                        mListener.onDatePicked(new SimpleDateFormat("E", Locale.getDefault()).format(calendar.getTime()),
                                calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.YEAR));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return TOTAL_DATE;
        }
    }
}
