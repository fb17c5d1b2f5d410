/*
 * A horizontal strip of consecutive days, starting at the midnight-free start date (minDate, or
 * the current moment when unset), with previous/next arrows and a month-and-year label.
 * DateAdapter builds one Calendar per position by adding that many days to the start. Each
 * DateViewHolder keeps its Calendar for clicks and for the label. Taps store selectedPosition,
 * rebind every row so only that row is highlighted, and pass the day to the listener. Scrolling or
 * arrow taps move the list, and each scroll event re-reads the last fully visible holder to
 * refresh the label.
 */
package com.fenlano.android.hayyloapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.util.GravitySnapHelper;
import com.fenlano.android.hayyloapp.util.LogEx;

import eu.davidea.flexibleadapter.common.FlexibleItemDecoration;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class RecyclerViewDatePicker extends FrameLayout implements View.OnClickListener {
    private static final String TAG = "RecyclerViewDatePicker";

    /**
     * Item count used when no styled attribute supplies one.
     */
    private static int DEFAULT_TOTAL_DATE = 365;

    private Date minDate;

    /**
     * Adapter position of the highlighted day; -1 matches no row because positions start at 0.
     */
    private int selectedPosition = -1;
    /**
     * When true, tapping the day that is already selected does nothing: no rebind and no listener
     * call.
     */
    private boolean checkOldPosition = false;
    private RecyclerView rv;
    private ArimoRegularTextView tvMonthYear;
    private OnDatePickerListener mListener;

    /**
     * Number of days listed; getItemCount returns it directly.
     */
    private int totalDate;

    public RecyclerViewDatePicker(Context context) {
        super(context);
        // This constructor reads no attributes, so the default count applies.
        totalDate = DEFAULT_TOTAL_DATE;
        init();
    }

    public RecyclerViewDatePicker(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewDatePicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Index 0 of the styleable array is read as the day count, falling back to 365.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RecyclerViewDatePicker, defStyleAttr, 0);
        totalDate = a.getInt(0, DEFAULT_TOTAL_DATE);

        // A TypedArray must be recycled once its values are copied out.
        a.recycle();

        init();
    }

    private void init() {
        // Inflating with a null root drops the layout's root layout_* attributes, so addView gives
        // the child default FrameLayout params.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.include_recyclerview_date_picker, null));

        // Must follow inflation, since it finds the list by id among the views just added.
        setUpListDate();

        ImageView ivPreviousDate = (ImageView) findViewById(R.id.ivPreviousDate);
        ImageView ivNextDate = (ImageView) findViewById(R.id.ivNextDate);
        tvMonthYear = (ArimoRegularTextView) findViewById(R.id.tvMonthYear);

        ivPreviousDate.setOnClickListener(this);
        ivNextDate.setOnClickListener(this);
    }

    public void setCheckOldPosition(boolean checkOldPosition) {
        this.checkOldPosition = checkOldPosition;
    }

    private void setUpListDate() {
        rv = (RecyclerView) findViewById(R.id.listDate);
        rv.addItemDecoration(new FlexibleItemDecoration(getContext())
                .withDivider(R.drawable.horizontal_divider));
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every scroll event refreshes the label, so it follows the visible days while
                // scrolling.
                updateMonthYear();
            }
        });
        GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.END);
        snapHelper.attachToRecyclerView(rv);

        // No layout manager is set in code; the arrow and label methods cast whatever the list has
        // to LinearLayoutManager.
        rv.setAdapter(new DateAdapter());
    }

    public void setMinDate(Date minDate) {
        this.minDate = minDate;
    }

    public void setTotalDate(int totalDate) {
        this.totalDate = totalDate;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivPreviousDate:
                scrollToPreviousItem();
                break;
            case R.id.ivNextDate:
                scrollToNextItem();
                break;
        }
    }

    private void scrollToPreviousItem() {
        if (rv == null) {
            LogEx.e(TAG, "RecyclerView not available");
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
        if (layoutManager == null) {
            LogEx.e(TAG, "LayoutManager not available");
            return;
        }

        // Steps one item back from the first visible one; first visible 5 scrolls to 4, and first
        // visible 0 gives -1 and returns without scrolling.
        int position = layoutManager.findFirstVisibleItemPosition() - 1;

        if (position < 0) {
            return;
        }

        rv.smoothScrollToPosition(position);
    }

    private void scrollToNextItem() {
        if (rv == null) {
            LogEx.e(TAG, "RecyclerView not available");
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
        if (layoutManager == null) {
            LogEx.e(TAG, "LayoutManager not available");
            return;
        }

        // Steps one item past the last visible one; last visible 9 scrolls to 10.
        int position = layoutManager.findLastVisibleItemPosition() + 1;

        rv.smoothScrollToPosition(position);
    }

    private void updateMonthYear() {
        try {
            if (tvMonthYear != null && rv != null) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                // The label follows the rightmost fully visible day. If none is fully visible the
                // position is -1, the holder lookup returns null, and the exception is caught
                // below, leaving the label as it was.
                int position = layoutManager.findLastCompletelyVisibleItemPosition();
                DateViewHolder dateViewHolder = (DateViewHolder) rv.findViewHolderForAdapterPosition(position);

                // US month names are used whatever the device locale, for example "March" followed
                // by a space and the year.
                String monthString = dateViewHolder.getCal().getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.US);
                int year = dateViewHolder.getCal().get(Calendar.YEAR);

                tvMonthYear.setText(monthString + " " + year);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts whole days from the midnight of minDate, or of today when minDate is null.
     * Milliseconds are not cleared.
     */
    public int getPositionOfDate(Date date) {
        Calendar now = Calendar.getInstance();
        if (minDate != null) {
            now.setTime(minDate);
        }
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        // daysBetween takes an absolute difference, so dates before the start also give a positive
        // count. A date at 06:00 three days after the start is 3.25 days away and rounds to 3.
        return daysBetween(now.getTime(), date);
    }

    public void scrollToDate(Date date) {
        // Jumps without animation and does not change the selection.
        rv.scrollToPosition(getPositionOfDate(date));
    }

    public void selectDate(Date date) {
        // Only stores the position; setSelected compares against it as each holder is bound.
        selectedPosition = getPositionOfDate(date);
    }

    public int daysBetween(Date d1, Date d2){
        // The divisor is milliseconds per day (86,400,000) as a float, so the product is not an
        // int and the quotient keeps its fraction. Math.round then rounds half up: 36 hours is 1.5
        // days and gives 2.
        return Math.round((Math.abs(d2.getTime() - d1.getTime())) / (1000 * 60 * 60 * 24f));
    }

    private class DateAdapter extends RecyclerView.Adapter<DateViewHolder> {

        @Override
        public DateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View vDateItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_date_picker, parent, false);

            return new DateViewHolder(vDateItem);
        }

        @Override
        public void onBindViewHolder(DateViewHolder holder, int position) {
            // A fresh Calendar per bind keeps holders from sharing one instance. With no minDate
            // it carries the current time of day.
            Calendar date = Calendar.getInstance();
            if (minDate != null) {
                date.setTime(minDate);
            }

            // Calendar.add rolls month and year over, so one day past a month's last day lands on
            // the next month's first.
            date.add(Calendar.DATE, position);
            holder.bindView(date);
        }

        @Override
        public int getItemCount() {
            return totalDate;
        }
    }

    /**
     * Holds the Calendar it was last bound with, read by the click handler and by updateMonthYear.
     */
    private class DateViewHolder extends RecyclerView.ViewHolder {
        private ArimoRegularTextView tvDayOfWeek;
        private ArimoRegularTextView tvDayOfMonth;
        private Calendar cal;

        DateViewHolder(View itemView) {
            super(itemView);

            tvDayOfWeek = (ArimoRegularTextView) itemView.findViewById(R.id.tvDayOfWeek);
            tvDayOfMonth = (ArimoRegularTextView) itemView.findViewById(R.id.tvDayOfMonth);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is compared with the stored selection so a repeat tap can
                    // be ignored when checkOldPosition is set.
                    if (checkOldPosition && selectedPosition == getAdapterPosition()) {
                        return;
                    }
                    selectedPosition = getAdapterPosition();
                    // This row is highlighted at once, and the full rebind below clears the
                    // highlight from the previously selected row.
                    setSelected();

                    if (rv != null) {
                        rv.getAdapter().notifyDataSetChanged();
                    }

                    if (mListener != null && cal != null) {
                        // Calendar.MONTH is zero-based, so January is passed as 0. DATE is the
                        // same field as DAY_OF_MONTH.
                        mListener.onDatePicked(cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.US), cal.get(Calendar.DATE), cal.get(Calendar.MONTH), cal.get(Calendar.YEAR));
                    }
                }
            });
        }

        void bindView(Calendar cal) {
            // Any exception while filling the row is printed and swallowed, so a failed bind
            // leaves the row as it was.
            try {
                this.cal = cal;

                tvDayOfWeek.setText(cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.US));
                tvDayOfMonth.setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));

                setSelected();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        Calendar getCal() {
            return cal;
        }

        private void setSelected() {
            // Both texts get the same selected state, depending on whether this holder's current
            // position is the stored one.
            if (selectedPosition == getAdapterPosition()) {
                tvDayOfWeek.setSelected(true);
                tvDayOfMonth.setSelected(true);
            }
            else {
                tvDayOfWeek.setSelected(false);
                tvDayOfMonth.setSelected(false);
            }
        }
    }

    public void setOnDatePickerListener(OnDatePickerListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Receives the tapped day as its US short weekday name, day of month, zero-based month and
     * year.
     */
    public interface OnDatePickerListener {
        void onDatePicked(String dayOfWeek, int dayOfMonth, int month, int year);
    }
}
