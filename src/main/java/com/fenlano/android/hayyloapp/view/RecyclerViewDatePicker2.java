/*
 * Like RecyclerViewDatePicker, a horizontal strip of consecutive days with arrows, a
 * month-and-year label and a tap listener, but with items sized so two fill the space between the
 * arrows. init reads the screen width, subtracting the menu width on tablets. It waits for the
 * next arrow's first layout to learn its width before attaching DateAdapter, because
 * DateViewHolder uses these values to set each item's width when it is created. The arrows move
 * two items at a time. Positions before the start date come out negative.
 */
package com.fenlano.android.hayyloapp.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.util.GravitySnapHelper;
import com.fenlano.android.hayyloapp.util.LogEx;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class RecyclerViewDatePicker2 extends FrameLayout implements View.OnClickListener {
    private static final String TAG = "RecyclerViewDatePicker2";

    /**
     * Item count used when no styled attribute supplies one.
     */
    private static int DEFAULT_TOTAL_DATE = 365;

    private Date minDate;

    /**
     * Adapter position of the highlighted day; -1 matches no row.
     */
    private int selectedPosition = -1;
    /**
     * When true, a tap on the already selected day is ignored entirely.
     */
    private boolean checkOldPosition = false;
    private RecyclerView rv;
    private TextView tvMonthYear;
    private OnDatePickerListener mListener;

    private int totalDate;
    private ImageView ivPreviousDate;
    private ImageView ivNextDate;
    /**
     * Width in pixels of the next arrow, known only after its first layout pass.
     */
    private int mNextButtonWidth;
    /**
     * Usable width in pixels: the display width, less the menu width on tablets.
     */
    private int mScreenWidth;
    /**
     * Extra spacing per side in the item-width formula; set to 0 before the adapter is attached.
     */
    private float mPaddingWidth;

    public RecyclerViewDatePicker2(Context context) {
        super(context);
        // This constructor reads no attributes, so the default count applies.
        totalDate = DEFAULT_TOTAL_DATE;
        init();
    }

    public RecyclerViewDatePicker2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewDatePicker2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Reads the same styleable as RecyclerViewDatePicker; index 0 gives the day count, falling
        // back to 365.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RecyclerViewDatePicker, defStyleAttr, 0);
        totalDate = a.getInt(0, DEFAULT_TOTAL_DATE);

        // A TypedArray must be recycled once its values are copied out.
        a.recycle();

        init();
    }

    private void init() {
        addView(LayoutInflater.from(getContext()).inflate(R.layout.include_recyclerview_date_picker2, null));

        // Runs after inflation because it finds the list by id. The adapter is attached later, in
        // the layout callback below.
        setUpListDate();

        ivPreviousDate = (ImageView) findViewById(R.id.ivPreviousDate);
        ivNextDate = (ImageView) findViewById(R.id.ivNextDate);
        tvMonthYear = (TextView) findViewById(R.id.tvMonthYear);

        ivPreviousDate.setOnClickListener(this);
        ivNextDate.setOnClickListener(this);

        // The context must be an Activity, since it is cast to one to reach the window manager for
        // the display metrics.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        if (getResources().getBoolean(R.bool.isTablet)) {
            int menuWidth = (int) getResources().getDimension(R.dimen.tablet_menu_width);
            mScreenWidth = displayMetrics.widthPixels - menuWidth;
        } else {
            mScreenWidth = displayMetrics.widthPixels;
        }

        // The adapter is set once the next button has been measured, since item widths depend on it
        ivNextDate.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes this run once; otherwise each later layout
                // pass would attach a new adapter and reset the list.
                ivNextDate.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mNextButtonWidth = ivNextDate.getWidth();
                mPaddingWidth = 0;

                // Until this point the list has no adapter, which is why selectDate checks for
                // null.
                rv.setAdapter(new DateAdapter());
            }
        });
    }

    public void setCheckOldPosition(boolean checkOldPosition) {
        this.checkOldPosition = checkOldPosition;
    }

    private void setUpListDate() {
        rv = (RecyclerView) findViewById(R.id.listDate);
        // A single-span horizontal grid lays the days out in one row, and the arrow and label
        // methods cast to this type.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        layoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        rv.setLayoutManager(layoutManager);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every scroll event refreshes the label from the last fully visible day.
                updateMonthYear();
            }
        });
        GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.END);
        snapHelper.attachToRecyclerView(rv);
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
        GridLayoutManager layoutManager = (GridLayoutManager) rv.getLayoutManager();
        if (layoutManager == null) {
            LogEx.e(TAG, "LayoutManager not available");
            return;
        }

        // Steps back two items, the number that fit between the arrows. First fully visible 6
        // scrolls to 4, and 1 gives -1, which is clamped to 0.
        int position = layoutManager.findFirstCompletelyVisibleItemPosition() - 2;

        if (position < 0) {
            position = 0;
        }

        rv.smoothScrollToPosition(position);
    }

    private void scrollToNextItem() {
        if (rv == null) {
            LogEx.e(TAG, "RecyclerView not available");
            return;
        }
        GridLayoutManager layoutManager = (GridLayoutManager) rv.getLayoutManager();
        if (layoutManager == null) {
            LogEx.e(TAG, "LayoutManager not available");
            return;
        }

        // Steps forward two items; last fully visible 7 scrolls to 9. With none fully visible the
        // value is -1 + 2 = 1.
        int position = layoutManager.findLastCompletelyVisibleItemPosition() + 2;

        rv.smoothScrollToPosition(position);
    }

    private void updateMonthYear() {
        try {
            if (tvMonthYear != null && rv != null) {
                GridLayoutManager layoutManager = (GridLayoutManager) rv.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                // If no item is fully visible this is -1, the holder lookup returns null, and the
                // exception is caught below, leaving the label unchanged.
                int position = layoutManager.findLastCompletelyVisibleItemPosition();
                DateViewHolder dateViewHolder = (DateViewHolder) rv.findViewHolderForAdapterPosition(position);

                // US month names are used regardless of device locale.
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
     * Counts whole days from the midnight of minDate, or of today when minDate is null. Dates
     * before that day give a negative position. Milliseconds are not cleared.
     */
    public int getPositionOfDate(Date date) {
        Calendar now = Calendar.getInstance();
        if (minDate != null) {
            now.setTime(minDate);
        }
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        // daysBetween is an absolute rounded count; the sign is restored below.
        int days = daysBetween(now.getTime(), date);
        // A date two days before the start gives daysBetween 2, and since it lies before the start
        // the result is -2.
        return date.before(now.getTime()) ? -days : days;
    }

    public void scrollToDate(Date date) {
        // Jumps without animation and does not change the selection.
        rv.scrollToPosition(getPositionOfDate(date));
    }

    public void selectDate(Date date) {
        selectedPosition = getPositionOfDate(date);
        // Rebinds the rows so the highlight moves at once. Before the adapter exists, later binds
        // pick up the stored position anyway.
        if (rv.getAdapter() != null) {
            rv.getAdapter().notifyDataSetChanged();
        }
    }

    public int daysBetween(Date d1, Date d2){
        // Divides by milliseconds per day as a float and rounds half up: 36 hours becomes 2, in
        // either argument order.
        return Math.round((Math.abs(d2.getTime() - d1.getTime())) / (1000 * 60 * 60 * 24f));
    }

    private class DateAdapter extends RecyclerView.Adapter<DateViewHolder> {

        @Override
        public DateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View vDateItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_date_picker2, parent, false);

            return new DateViewHolder(vDateItem);
        }

        @Override
        public void onBindViewHolder(DateViewHolder holder, int position) {
            // A fresh Calendar per bind avoids sharing between holders. Without minDate it starts
            // from the current moment, keeping its time of day.
            Calendar date = Calendar.getInstance();
            if (minDate != null) {
                date.setTime(minDate);
            }

            // Calendar.add carries overflow into month and year.
            date.add(Calendar.DATE, position);
            holder.bindView(date);
        }

        @Override
        public int getItemCount() {
            return totalDate;
        }
    }

    /**
     * Keeps its bound Calendar for the click callback and the month label.
     */
    private class DateViewHolder extends RecyclerView.ViewHolder {
        private Calendar cal;
        private TextView tvContent;
        private LinearLayout rootView;

        DateViewHolder(View itemView) {
            super(itemView);

            rootView = (LinearLayout) itemView.findViewById(R.id.layout_root);
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) rootView.getLayoutParams();
            // Two items share the width left after both arrows and their padding. A 1080-pixel
            // width with a 120-pixel arrow and no padding gives (1080 - 240) / 2 = 420 pixels.
            params.width = (int) ((mScreenWidth - (mNextButtonWidth + mPaddingWidth) * 2) / 2f);
            rootView.setLayoutParams(params);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkOldPosition && selectedPosition == getAdapterPosition()) {
                        return;
                    }
                    // This row is highlighted immediately, and the full rebind below clears the
                    // previous one.
                    selectedPosition = getAdapterPosition();
                    setSelected();

                    if (rv != null) {
                        rv.getAdapter().notifyDataSetChanged();
                    }

                    if (mListener != null && cal != null) {
                        // Month is Calendar.MONTH, zero-based; DATE equals DAY_OF_MONTH.
                        mListener.onDatePicked(cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.US), cal.get(Calendar.DATE), cal.get(Calendar.MONTH), cal.get(Calendar.YEAR));
                    }
                }
            });
        }

        void bindView(Calendar cal) {
            try {
                this.cal = cal;
                // Builds text of the form weekday, day number, short month, with single spaces
                // between them and US names.
                String dayAndMonth = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.US) +
                        " " +
                        String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
                dayAndMonth += " " + cal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.US);
                tvContent.setText(dayAndMonth);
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
            // The row container and its text both get the selected state, depending on whether
            // this holder's current position is the stored one.
            if (selectedPosition == getAdapterPosition()) {
                tvContent.setSelected(true);
                rootView.setSelected(true);
            }
            else {
                tvContent.setSelected(false);
                rootView.setSelected(false);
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
