/*
 * A horizontal strip of time slots, three to a visible width, that the user scrolls and taps to
 * pick a time of day. init inflates the layout, builds a default list of 48 half-hour slots
 * starting at minTime, and measures the usable width that TimeViewHolder divides by three. The
 * shared selectedPosition drives both the highlight drawn in bindView and the scroll targets, and
 * setDataList, setSelectedHour, selectDate and the item click each rewrite it. Picks are reported
 * through OnTimePickerListener as hour and minute, and -1, -1 is sent when a new list is empty or
 * holds no matching time.
 */
package com.fenlano.android.hayyloapp.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.util.GravitySnapHelper;
import com.fenlano.android.hayyloapp.util.LogEx;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RecyclerViewTimePicker extends FrameLayout {

    private static final String TAG = RecyclerViewTimePicker.class.getSimpleName();

    /**
     * Size of the default slot list and the upper clamp in getPositionOfDate; 48 slots of 30
     * minutes span 24 hours.
     */
    private static int DEFAULT_TOTAL_TIME = 48;
    /**
     * Minutes between neighbouring default slots.
     */
    private static final int AMOUNT_TIME = 30;
    private static final int MAX_TIME = 23;
    /**
     * Read from the first attribute of the RecyclerViewDatePicker styleable in the three-argument
     * constructor, with 48 as the default, or set through setTotalTime.
     */
    private int totalTime;
    /**
     * Hour of day the default list starts from; it is read only inside init, so setMinTime after
     * construction leaves the already built list unchanged.
     */
    private int minTime = 0;
    /**
     * Usable width in pixels: the display width, minus the side menu on tablets.
     */
    private int mScreenWidth;

    private RecyclerView rv;
    private TimeAdapter mAdapter;
    private TextView txtAlert;
    /**
     * Adapter position of the highlighted slot; -1 means no slot is selected.
     */
    private int selectedPosition = -1;

    private OnTimePickerListener mListener;

    /**
     * When true, tapping the slot that is already selected does nothing.
     */
    private boolean checkOldPosition = false;

    SnapHelper snapHelper;


    public RecyclerViewTimePicker(Context context) {
        super(context);
        init();
    }

    public RecyclerViewTimePicker(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public RecyclerViewTimePicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RecyclerViewDatePicker, defStyleAttr, 0);
        totalTime = a.getInt(0, DEFAULT_TOTAL_TIME);
        a.recycle();
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.include_recyclerview_date_picker3, null);
        addView(view);
        txtAlert = (TextView) view.findViewById(R.id.txtAlert);
        txtAlert.setVisibility(GONE);
        setUpListDate();
        DisplayMetrics metrics = new DisplayMetrics();
        // The context must be an Activity, or this cast throws.
        WindowManager wm = (WindowManager) ((Activity) getContext()).getWindowManager();
        wm.getDefaultDisplay().getMetrics(metrics);
        if (getResources().getBoolean(R.bool.isTablet)) {
            int sideMenuWidth = (int) getResources().getDimension(R.dimen.tablet_menu_width);
            mScreenWidth = metrics.widthPixels - sideMenuWidth;
        }else {
            mScreenWidth = metrics.widthPixels;
        }
    }

    public void setCheckOldPosition(boolean check) {
        checkOldPosition = check;
    }

    private void setUpListDate() {
        rv = (RecyclerView) findViewById(R.id.listDate);
        // A grid with one span laid out horizontally, so all slots sit in a single row.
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
            }
        });
        // Snaps the nearest slot to the start edge when a fling or drag settles.
        snapHelper = new GravitySnapHelper(Gravity.START);
        snapHelper.attachToRecyclerView(rv);
        List<Calendar> times = new ArrayList<>();
        // Each slot is today's date at minTime:00 plus i * 30 minutes; with minTime 0, i = 3 gives
        // 01:30 and i = 47 gives 23:30.
        for (int i = 0; i < DEFAULT_TOTAL_TIME; i++) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, minTime);
            calendar.set(Calendar.MINUTE, 0);
            calendar.add(Calendar.MINUTE, i * AMOUNT_TIME);
            times.add(calendar);
        }
        mAdapter = new TimeAdapter(times);
        rv.setAdapter(mAdapter);
    }

    public void setMinTime(int minTime) {
        this.minTime = minTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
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
        // Targets two slots before the first fully visible one, clamped at 0.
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
        // Targets two slots past the last fully visible one.
        int position = layoutManager.findLastCompletelyVisibleItemPosition() + 2;
        rv.smoothScrollToPosition(position);
    }

    private void updateMonthYear() {
        try {
            GridLayoutManager layoutManager = (GridLayoutManager) rv.getLayoutManager();
            if (layoutManager == null) {
                return;
            }
            int position = layoutManager.findLastCompletelyVisibleItemPosition();
            TimeViewHolder holder = (TimeViewHolder) rv.findViewHolderForAdapterPosition(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts half-hour slots from midnight of the same day to the date, rounded and clamped to 47;
     * for 09:45, 585 minutes / 30 = 19.5 rounds to 20, the 10:00 slot of the default list.
     */
    public int getPositionOfDate(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        int position = Math.min(hourBetween(cal.getTime(),date), DEFAULT_TOTAL_TIME - 1);
        return position;
    }

    public void scrollToDate(Date date) {
        int position = getPositionOfDate(date);
        rv.scrollToPosition(position);
    }

    public void scrollToPosition(int position) {
        rv.scrollToPosition(position);
    }

    /**
     * Only stores the selection; the highlight appears when the slots are next bound.
     */
    public void selectDate(Date date) {
        int position = getPositionOfDate(date);
        selectedPosition = position;
    }

    public void setSelectedHour(Date date) {
        int position = getPositionOfDate(date);
        selectedPosition = position;
        // The jump is made first, and the snap correction is posted so it runs after layout, once
        // the slot's view exists.
        rv.scrollToPosition(selectedPosition);
        rv.post(new Runnable() {
            @Override
            public void run() {
                View view = rv.getLayoutManager().findViewByPosition(selectedPosition);
                if (view == null) {
                    return;
                }
                int[] snapDistance = snapHelper.calculateDistanceToFinalSnap(rv.getLayoutManager(),
                        view);
                if (snapDistance[0] != 0 || snapDistance[1] != 0) {
                    // Scrolls half of the horizontal snap distance and all of the vertical one.
                    rv.scrollBy(snapDistance[0]/2, snapDistance[1]);
                }

            }
        });
        // Rebinds every slot so the new highlight is drawn.
        rv.getAdapter().notifyDataSetChanged();
    }

    /**
     * Replaces the slots and selects the one whose 24-hour "HH:mm" text equals selectedDate; if
     * several match, the last one wins. mListener is called without a null check, so the listener
     * must be set before a list with no match or an empty list arrives.
     */
    public void setDataList(List<Calendar> lstCalendar, String selectedDate, boolean isSmoothScroll) {
        if (lstCalendar.size() > 0) {
            txtAlert.setVisibility(GONE);
            selectedPosition = -1;
            for (int i = 0; i < lstCalendar.size(); i++) {
                Calendar calendar = lstCalendar.get(i);
                // This matching format differs from the 12-hour format shown in bindView.
                String pickerDate = new SimpleDateFormat("HH:mm").format(calendar.getTime());
                if (selectedDate.equals(pickerDate)) {
                    selectedPosition = i;
                }
            }
            if (selectedPosition == -1) {
                mListener.onTimePicked(-1, -1);
                rv.scrollToPosition(0);
            } else {
                if (isSmoothScroll) {
                    rv.scrollToPosition(selectedPosition);
                    rv.post(new Runnable() {
                        @Override
                        public void run() {
                            View view = rv.getLayoutManager().findViewByPosition(selectedPosition);
                            if (view == null) {
                                return;
                            }
                            int[] snapDistance = snapHelper.calculateDistanceToFinalSnap(rv.getLayoutManager(),
                                    view);
                            if (snapDistance[0] != 0 || snapDistance[1] != 0) {
                                // The half-distance correction is applied only when the slot lies
                                // more than one slot width away from its snap point.
                                if (snapDistance[0] > view.getWidth()) {
                                    rv.scrollBy(snapDistance[0]/2, snapDistance[1]);
                                }
                            }

                        }
                    });
                }
                else {
                    // When isSmoothScroll is false, the animated CenterSmoothScroller brings the
                    // slot to the middle of the row.
                    scrollToCenter(selectedPosition);
                }

            }
        } else {
            txtAlert.setVisibility(VISIBLE);
            mListener.onTimePicked(-1, -1);
        }
        // The adapter takes the new list in every branch, after any scroll has been requested.
        mAdapter.updateData(lstCalendar);
        mAdapter.notifyDataSetChanged();
    }

    private void scrollToCenter(int position) {
        RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(getContext());
        smoothScroller.setTargetPosition(position);
        rv.getLayoutManager().startSmoothScroll(smoothScroller);
    }

    private static class CenterSmoothScroller extends LinearSmoothScroller {

        final float MILLISECONDS_PER_INCH = 100f;

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Returns the offset from the view's centre to the box's centre; for box 0..1080 and
            // view 720..1080 it is 540 - 900 = -360.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }

        CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // 100 ms per inch of travel; at 480 dpi that is about 0.21 ms per pixel.
            return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
        }
    }

    private class TimeViewHolder extends RecyclerView.ViewHolder {

        private TextView tvContent;
        private TextView tvContentSelected;
        private Calendar cal;
        private View rootView;

        TimeViewHolder(View view) {
            super(view);
            rootView = view.findViewById(R.id.layout_root);
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) rootView.getLayoutParams();
            // One third of mScreenWidth, so three slots fill the visible row.
            layoutParams.width = mScreenWidth/3;
            rootView.setLayoutParams(layoutParams);

            tvContent = (TextView) view.findViewById(R.id.tv_content);
            tvContentSelected = (TextView) view.findViewById(R.id.tvContentSelected);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // getAdapterPosition is compared with the stored selection so a repeat tap can
                    // be ignored.
                    if (checkOldPosition && selectedPosition == getAdapterPosition()) {
                        return;
                    }
                    // Order matters: the selection is stored before the highlight, the centring
                    // scroll and the rebind read it, and the listener is told last.
                    selectedPosition = getAdapterPosition();
                    setSelected();
                    scrollToCenter(selectedPosition);
                    if (rv != null) {
                        rv.getAdapter().notifyDataSetChanged();
                    }
                    if (mListener != null && cal!=null) {
                        mListener.onTimePicked(cal.get(Calendar.HOUR_OF_DAY),cal.get(Calendar.MINUTE));
                    }
                }
            });
        }

        void bindView(Calendar cal, int position) {
            try {
                this.cal = cal;
                String timePicker = new SimpleDateFormat("hh:mm\na").format(cal.getTime());
                tvContent.setText(timePicker);
                tvContentSelected.setText(timePicker);
                // The two stacked TextViews are cross-faded through alpha: only the selected-style
                // one is visible on the selected slot.
                if (position == selectedPosition) {
                    tvContent.setAlpha(0f);
                    tvContentSelected.setAlpha(1f);
                }
                else {
                    tvContent.setAlpha(1f);
                    tvContentSelected.setAlpha(0f);
                }
                setSelected();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        Calendar getCal() {
            return cal;
        }

        private void setSelected() {
            // Compares against the holder's current adapter position, which sets the selected
            // state that the views' drawables can use.
            if (selectedPosition == getAdapterPosition()) {
                tvContent.setSelected(true);
                rootView.setSelected(true);

            } else {
                tvContent.setSelected(false);
                rootView.setSelected(false);
            }
        }

    }

    private class TimeAdapter extends RecyclerView.Adapter<TimeViewHolder> {

        /**
         * The list passed in is held as given; updateData swaps the reference, and callers must
         * notify the adapter afterwards.
         */
        private List<Calendar> mData;

        public TimeAdapter(List<Calendar> data) {
            this.mData = data;
        }

        public void updateData(List<Calendar> data) {
            this.mData = data;
        }

        @Override
        public TimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_date_picker3, parent, false);

            return new TimeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(TimeViewHolder holder, int position) {
            holder.bindView(mData.get(position), position);
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }
    }

    public int daysBetween(Date d1, Date d2) {
        // Absolute difference rounded to whole days, independent of argument order; 36 hours gives
        // 1.5 and rounds to 2.
        return (int) Math.round((Math.abs(d2.getTime() - d1.getTime()) / (float) (1000 * 60 * 60 * 24)));
    }

    // Counts half-hour slots, matching the 30-minute spacing of the picker items
    public int hourBetween(Date d1, Date d2) {
        // For example, 95 minutes gives 95 / 30 = 3.17, which rounds to 3.
        return (int) Math.round((Math.abs(d2.getTime() - d1.getTime()) / (float) (1000 * 60 * 30)));
    }

    public void setOnDatePickerListener(OnTimePickerListener listener) {
        mListener = listener;
    }

    public interface OnTimePickerListener {
        /**
         * Receives the picked hour of day (0-23) and minute, or -1, -1 when nothing is selected.
         */
        void onTimePicked(int hour, int mins);
    }
}
