/*
 * Lets the user change or cancel one booked shift: it shows the worker, service and current date
 * and time, and offers a horizontal date picker and a half-hour time slot picker. Layout is built
 * in initView, but the time slot adapter and bindData wait until the arrow button has been
 * measured, because slot widths are derived from its width. Date picks rebuild the slot list
 * through notifyAdapterTimePicker, and slot taps update timeSelected. Both the cancel and the
 * change flows end in requestUpdateShiftAPI, which posts a menu form request with null date and
 * time for a cancel, or the picked yyyy-MM-dd date and HH:mm time for a change.
 */
package com.fenlano.android.hayyloapp.fragment.service_intake;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlano.android.hayyloapp.FenlanoApplication;
import com.fenlano.android.hayyloapp.FenlanoView;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.adapter.items.WorkerTimeItem;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.MenuFormRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.dialog.CancelVisitDialog;
import com.fenlano.android.hayyloapp.dialog.DialogFactory;
import com.fenlano.android.hayyloapp.dialog.RequestChangeDialog;
import com.fenlano.android.hayyloapp.dialog.UpdateVisitDialog;
import com.fenlano.android.hayyloapp.fragment.BaseFragment;
import com.fenlano.android.hayyloapp.util.DataForm;
import com.fenlano.android.hayyloapp.util.DateUtils;
import com.fenlano.android.hayyloapp.util.GravitySnapHelper;
import com.fenlano.android.hayyloapp.util.LogEx;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.UiUtils;
import com.fenlano.android.hayyloapp.util.Utility;
import com.fenlano.android.hayyloapp.util.Utils;
import com.fenlano.android.hayyloapp.view.BetterViewAnimator;
import com.fenlano.android.hayyloapp.view.LoadingDialog;
import com.fenlano.android.hayyloapp.view.RecyclerViewDatePicker2;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class EditVisitFragment extends BaseFragment implements FenlanoView.HasMenu, FenlanoView.HasActionBarNormal, View.OnClickListener, RecyclerViewDatePicker2.OnDatePickerListener, FlexibleAdapter.OnItemClickListener {

    /**
     * First and last hours of the slot range; slots run from MIN_TIME:00 until the clock wraps
     * back to midnight.
     */
    private static final int MIN_TIME = 0;
    private static final int MAX_TIME = 23;
    /**
     * Step in minutes between neighbouring slots, so each hour holds two slots; the position
     * arithmetic elsewhere divides minutes by 30 on that basis.
     */
    private static final int AMOUNT_TIME = 30;
    private static final String SHIFT_ID_EXTRA = "shift_id_extra";
    private static final String WORKER_NAME_EXTRA = "worker_name_extra";
    private static final String SERVICE_EXTRA = "service_extra";
    private static final String DATE_EXTRA = "date_extra";
    private static final String TIME_EXTRA = "time_extra";
    private static final String START_TIME = "start_time";
    private static final String DURATION = "duration";

    private static final String SHIFT_TYPE_EXTRA = "shift_type_extra";
    private static final String URL_AVATAR_EXTRA = "url_avatar_extra";

    private DataForm dataForm;

    /**
     * Value 2 selects the request-a-change flow (title, texts and displayed child); any other
     * value selects the edit-visit flow.
     */
    private int shiftType;
    private String shiftId;
    private String workerName;
    /**
     * Display date as passed in, parsed elsewhere with the suffix pattern "E d MMM, yyyy".
     */
    private String date;
    private String time;
    /**
     * Start time in "h:mma" form, used both for display and to find the initially selected slot.
     */
    private String startTime;
    private float duration;
    /**
     * Picked date in "yyyy-MM-dd" form; this is what is sent to the server.
     */
    private String dateSelected;
    /**
     * Picked slot in "HH:mm" form; null until a slot is chosen, and cleared whenever today's list
     * is built.
     */
    private String timeSelected;

    private ImageView ivAvatar;
    private TextView txtName;
    private TextView txtDateTime;
    private TextView txtAvailability;
    private RecyclerView rvTimePicker;
    private RecyclerViewDatePicker2 rvDatePicker;
    private ImageView ivNextTime;
    private ImageView ivPrevTime;
    /**
     * Width available to the time picker in pixels; on tablets the side menu width is already
     * subtracted.
     */
    private int mScreenWidth;
    private int mNextButtonWidth;
    /**
     * Extra horizontal padding per arrow button in the slot width formula; set to 0 before the
     * adapter is built.
     */
    private float mPaddingWidth;
    private AppCompatButton btnUpdate;
    private AppCompatButton btnCancelVisit;
    private FlexibleAdapter adapterTimePicker;

    private TextView txtDateContent;
    private AppCompatButton btnCancelService;
    private AppCompatButton btnRequestChange;
    private BetterViewAnimator betterViewAnimator;

    private LoadingDialog loadingDialog;

    /**
     * Packs every display and request value into the arguments bundle; bindData reads them back by
     * the same keys, so keys here and there must stay in step.
     */
    public static EditVisitFragment newInstance(String shiftId, String workerName, String service, String date, String time,
                                                String startTime, float duration,
                                                String urlAvatar, int shiftType
    ) {
        Bundle bundle = new Bundle(7);
        bundle.putString(SHIFT_ID_EXTRA, shiftId);
        bundle.putString(WORKER_NAME_EXTRA, workerName);
        bundle.putString(SERVICE_EXTRA, service);
        bundle.putString(DATE_EXTRA, date);
        bundle.putString(TIME_EXTRA, time);
        bundle.putString(URL_AVATAR_EXTRA, urlAvatar);
        bundle.putInt(SHIFT_TYPE_EXTRA, shiftType);
        bundle.putString(START_TIME, startTime);
        bundle.putFloat(DURATION, duration);

        EditVisitFragment fragment = new EditVisitFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_edit_visit;
    }

    @Override
    protected int setImageHeaderResourceId() {
        return R.drawable.bg_white;
    }

    @Override
    protected void initLayout(View view) {
        initView(view);
    }

    @Override
    public String getTitleActionBar() {
        // Reads the shift type from the arguments rather than from the shiftType field, because
        // that field is only filled in bindData, after layout.
        if (getArguments() != null && getArguments().getInt(SHIFT_TYPE_EXTRA) == 2) {
            return getString(R.string.title_change_service);
        } else {
            return getString(R.string.title_change_visit);
        }
    }

    @Override
    protected BaseFragment getCurrentFragment() {
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnUpdate:
                // Only shows a dialog with the worker name; no request is sent from this button.
                UpdateVisitDialog.newInstance(String.format(getString(R.string.update_visit_txt_content_1),
                        workerName))
                        .show(getActivity().getFragmentManager(), "updateVisitDialog");
                break;
            case R.id.btnCancelVisit:
            case R.id.btnCancelService:
                // Both cancel buttons share one confirmation dialog; its listener sends the cancel
                // only on the positive button.
                CancelVisitDialog.newInstance(String.format("%s - %s", date, startTime),
                        confirmCancelDialogListener).show((getActivity()).getFragmentManager(), "CancelVisitDialog");
                break;
            case R.id.btnRequestChange:
                FenlanoApplication.getsInstance().getMixpanel().trackMixpanel("Edit Shift");

                // A change needs both a picked date and a picked slot; timeSelected is null after
                // choosing today until a slot is tapped, so the click is just logged and ignored.
                if (TextUtils.isEmpty(dateSelected) || TextUtils.isEmpty(timeSelected)) {
                    LogEx.e(EditVisitFragment.class.getSimpleName(), "Can not update with empty date or time");
                    break;
                }
                // The current date arrives as "E d MMM, yyyy" and the picked date as "yyyy-MM-dd",
                // so each is parsed with its own pattern before both are formatted the same way
                // for the dialog.
                String currentDateStr = DateUtils.dateToStringSuffix(DateUtils.dateFromStringSuffix(date, "E d MMM, yyyy"), "E d'%s' MMM");
                String selectedDateStr = DateUtils.dateToStringSuffix(DateUtils.dateFromString(dateSelected, "yyyy-MM-dd"), "E d'%s' MMM");
                String selectedTimeStr = DateUtils.dateToString(DateUtils.dateFromString(timeSelected, "HH:mm"), "h:mma");
                // The dialog text puts the current date and start time above the picked date and
                // time, separated by "to".
                RequestChangeDialog changeDialog = RequestChangeDialog.newInstance(String.format("%s\n\nto\n\n%s", String.format("%s - %s", currentDateStr, startTime), String.format
                        ("%s - %s", selectedDateStr, selectedTimeStr)));
                changeDialog.show(getActivity().getFragmentManager(), "RequestChangeDialog");
                // The listener is attached after show(); the negative button is the one that
                // dismisses the dialog and sends the change with the picked date and time.
                changeDialog.setOnClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                dialog.dismiss();
                                requestUpdateShiftAPI(shiftId, dateSelected, timeSelected);
                                break;
                        }
                    }
                });
                break;
            case R.id.ivNextTime:
                if (rvTimePicker == null || rvTimePicker.getLayoutManager() == null) {
                    return;
                }
                // Scrolls two slots past the last fully visible one, capped at the item count; for
                // example last visible 5 scrolls to 7.
                int lastVisible = ((LinearLayoutManager) rvTimePicker.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                lastVisible = lastVisible + 2;
                if (lastVisible > rvTimePicker.getAdapter().getItemCount()) {
                    lastVisible = rvTimePicker.getAdapter().getItemCount();
                }
                rvTimePicker.smoothScrollToPosition(lastVisible);
                break;
            case R.id.ivPrevTime:
                if (rvTimePicker == null || rvTimePicker.getLayoutManager() == null) {
                    return;
                }
                // Mirrors the next button: two slots before the first fully visible one, floored
                // at 0.
                int firstVisible = ((LinearLayoutManager) rvTimePicker.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                firstVisible = firstVisible - 2;
                if (firstVisible < 0) {
                    firstVisible = 0;
                }
                rvTimePicker.smoothScrollToPosition(firstVisible);
                break;
        }
    }

    /**
     * Positive sends the cancel through requestCancelShift; negative only dismisses.
     */
    private DialogInterface.OnClickListener confirmCancelDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    requestCancelShift(shiftId);
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        }
    };

    /**
     * Binds views and click listeners; the time picker is wired before tablet text sizes are
     * applied, and the loading dialog is created here so the request methods can show it.
     */
    private void initView(View view) {
        ivAvatar = (ImageView) view.findViewById(R.id.ivAvatar);
        txtName = (TextView) view.findViewById(R.id.txtName);
        txtDateTime = (TextView) view.findViewById(R.id.txtDateTime);
        txtAvailability = (TextView) view.findViewById(R.id.txtAvailability);
        ivPrevTime = (ImageView) view.findViewById(R.id.ivPrevTime);
        ivPrevTime.setOnClickListener(this);
        ivNextTime = (ImageView) view.findViewById(R.id.ivNextTime);
        ivNextTime.setOnClickListener(this);
        btnCancelVisit = (AppCompatButton) view.findViewById(R.id.btnCancelVisit);
        btnCancelVisit.setOnClickListener(this);
        btnUpdate = (AppCompatButton) view.findViewById(R.id.btnUpdate);
        btnUpdate.setOnClickListener(this);
        txtDateContent = (TextView) view.findViewById(R.id.txtDateContent);
        btnCancelService = (AppCompatButton) view.findViewById(R.id.btnCancelService);
        btnCancelService.setOnClickListener(this);
        btnRequestChange = (AppCompatButton) view.findViewById(R.id.btnRequestChange);
        btnRequestChange.setOnClickListener(this);
        betterViewAnimator = (BetterViewAnimator) view.findViewById(R.id.betterViewAnimator);

        initTimePicker(view);

        // On tablets every text view and both request-a-change buttons use the same pixel size
        // taken from the date picker dimension.
        if (getResources().getBoolean(R.bool.isTablet)) {
            btnCancelService.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.recycle_view_date_picker_size));
            btnRequestChange.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.recycle_view_date_picker_size));
            txtDateContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.recycle_view_date_picker_size));
            txtAvailability.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.recycle_view_date_picker_size));
            txtName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.recycle_view_date_picker_size));
            txtDateTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.recycle_view_date_picker_size));
        }
        rvDatePicker = (RecyclerViewDatePicker2) view.findViewById(R.id.rvDatePicker);
        rvDatePicker.setOnDatePickerListener(this);

        loadingDialog = DialogFactory.createLoadingDialog(getActivity(), getString(R.string.progress_bar_txt_content));
    }

    /**
     * A one-row horizontal grid with start-snapping gives a paged strip of slots; the screen width
     * is measured here while the arrow width has to wait for layout.
     */
    private void initTimePicker(final View view) {
        rvTimePicker = (RecyclerView) view.findViewById(R.id.rvTimePicker);
        final GravitySnapHelper snapHelperStart = new GravitySnapHelper(Gravity.START);
        snapHelperStart.attachToRecyclerView(rvTimePicker);

        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);
        gridLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        rvTimePicker.setLayoutManager(gridLayoutManager);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        if (getResources().getBoolean(R.bool.isTablet)) {
            int tabletMenuWidth = ((int) this.getResources().getDimension(R.dimen.tablet_menu_width));
            mScreenWidth = displayMetrics.widthPixels - tabletMenuWidth;
        } else {
            mScreenWidth = displayMetrics.widthPixels;
        }
        // Item widths depend on the measured arrow button, so build the adapter once layout is done
        ivNextTime.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so the adapter is built and bindData runs only
                // once, not on every later layout pass.
                ivNextTime.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mNextButtonWidth = ivNextTime.getWidth();
                mPaddingWidth = 0;
                adapterTimePicker = initAdapterTimePicker();
                rvTimePicker.setAdapter(adapterTimePicker);
                // bindData needs the adapter to exist, since it rebuilds the slot list and reads
                // the first slot to find the start position.
                bindData();
            }
        });
    }

    /**
     * Reads each argument only if present, so a missing key leaves the field at its previous value
     * or default.
     */
    private void bindData() {
        dataForm = new DataForm(getArguments());

        if (dataForm.containsKey(SHIFT_TYPE_EXTRA)) {
            shiftType = dataForm.getInt(SHIFT_TYPE_EXTRA);
        }
        if (dataForm.containsKey(URL_AVATAR_EXTRA)) {
            // Waits for the avatar view to have a size, then loads the image center-cropped to
            // that size with a grey default.
            UiUtils.getSizeView(ivAvatar, new UiUtils.Listener() {
                @Override
                public void onGetSizeListener(int width, int height) {
                    Utility.downloadImageScaleCenterCrop(dataForm.getString(URL_AVATAR_EXTRA),
                            ivAvatar, R.drawable.avatar_default_gray, ivAvatar.getWidth(), ivAvatar.getHeight());
                }
            });
        }
        String serviceName = null;
        workerName = null;
        if (dataForm.containsKey(SHIFT_ID_EXTRA)) {
            shiftId = dataForm.getString(SHIFT_ID_EXTRA);
        }
        if (dataForm.containsKey(WORKER_NAME_EXTRA)) {
            workerName = dataForm.getString(WORKER_NAME_EXTRA);
        }
        if (dataForm.containsKey(SERVICE_EXTRA)) {
            serviceName = dataForm.getString(SERVICE_EXTRA);
        }
        // The date block must run before the start time block: it rebuilds the slot list, which
        // may begin at the current time rather than midnight, and the start position is then
        // measured from that first slot.
        if (dataForm.containsKey(DATE_EXTRA)) {
            date = dataForm.getString(DATE_EXTRA);
            Date dateSelected = DateUtils.dateFromStringSuffix(date, "E d MMM, yyyy");
            rvDatePicker.scrollToDate(dateSelected);
            rvDatePicker.selectDate(dateSelected);
            // The picker date is stored in the "yyyy-MM-dd" form used by the request.
            this.dateSelected = DateUtils.dateToString(dateSelected, "yyyy-MM-dd");
            notifyAdapterTimePicker(dateSelected);
        }
        if (dataForm.containsKey(TIME_EXTRA)) {
            time = dataForm.getString(TIME_EXTRA);
        }
        if (dataForm.containsKey(START_TIME)) {
            startTime = dataForm.getString(START_TIME);
            Date startTimeDate = DateUtils.dateFromString(startTime, "h:mma");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(startTimeDate);
            // Two half-hour slots per hour, counted from the first slot in the list
            Calendar firstCalendar = Calendar.getInstance();
            firstCalendar.setTime(((WorkerTimeItem) adapterTimePicker.getItem(0)).getTime());
            // Example: start 2:30pm and a list starting at 00:00 gives (14 - 0) * 2 + 1 - 0 = 29;
            // if today's list starts at 10:00 it gives (14 - 10) * 2 + 1 = 9.
            int position = (calendar.get(Calendar.HOUR_OF_DAY) - firstCalendar.get(Calendar.HOUR_OF_DAY)) * 2
                    + calendar.get(Calendar.MINUTE) / 30 - firstCalendar.get(Calendar.MINUTE) / 30;
            // A start time before the first slot gives a negative position, so nothing is selected
            // and timeSelected stays null.
            if (position >= 0 && position < adapterTimePicker.getItemCount()) {
                ((LinearLayoutManager) rvTimePicker.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                adapterTimePicker.toggleSelection(position);
                timeSelected = DateUtils.dateToString(startTimeDate, "HH:mm");
            }
        }
        if (dataForm.containsKey(DURATION)) {
            duration = dataForm.getFloat(DURATION);
        }

        // Tablets show the service name and a three-line date, time and worker text with a left
        // margin; phones show "worker / service" and a two-line date and time.
        if (Utils.isTablet(getContext())) {
            txtName.setText(serviceName);
            txtName.setTextColor(ContextCompat.getColor(getContext(), R.color.black_visit_details_category));
            txtDateTime.setText(String.format("%s\n%s\nwith %s", date, time, workerName));
            txtDateTime.setGravity(Gravity.LEFT);
            int margin_left = getResources().getDimensionPixelOffset(R.dimen.edit_visit_txt_avatar_margin_left);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(margin_left, 0, 0, 0);
            txtDateTime.setLayoutParams(layoutParams);
            txtName.setLayoutParams(layoutParams);

            txtDateTime.setTextColor(ContextCompat.getColor(getContext(), R.color.black_visit_details_date));
            txtDateContent.setTextColor(ContextCompat.getColor(getContext(), R.color.black_visit_details_date));
            txtAvailability.setTextColor(ContextCompat.getColor(getContext(), R.color.black_visit_details_date));

            Drawable clock = ContextCompat.getDrawable(getContext(), R.drawable.clock_white);
        } else {
            txtName.setText(TextUtils.concat(workerName, " / ", serviceName));
            txtDateTime.setText(String.format("%s\n%s", date, time));
        }
        // Texts and the displayed child of the animator all follow the same shift type test, so
        // the two flows never mix their layouts.
        txtDateContent.setText(shiftType == 2 ? R.string.edit_visit_txt_date_content_2 : R.string.edit_visit_txt_date_content_1);
        txtAvailability.setText(shiftType == 2 ? getString(R.string.edit_visit_txt_time_content_2) : String.format(getString(R.string
                .edit_visit_txt_time_content_1), workerName));
        betterViewAnimator.setDisplayedChildId(shiftType == 2 ? R.id.lnRequestAChange : R.id.lnEditVisit);
    }

    /**
     * Scales a bitmap drawable to a square whose side is the trash icon's intrinsic height;
     * passing a drawable that is not a BitmapDrawable throws ClassCastException.
     */
    private Drawable resize(Drawable image) {
        Drawable d = ContextCompat.getDrawable(getContext(), R.drawable.trash_pink);
        Bitmap b = ((BitmapDrawable) image).getBitmap();
        Bitmap bitmapResized = Bitmap.createScaledBitmap(b, d.getIntrinsicHeight(), d.getIntrinsicHeight(), false);
        return new BitmapDrawable(getResources(), bitmapResized);
    }

    /**
     * Parses with one suffix-aware pattern and formats with another, for reformatting a display
     * date in one call.
     */
    private String getUtilsDateFormat(String inputResult, String inputFormat, String outputFormat) {
        return DateUtils.dateToStringSuffix(DateUtils.dateFromStringSuffix(inputResult, inputFormat), outputFormat);
    }

    /**
     * Adds the whole-hour part of duration to the start time and returns lower case "h:mma"; for
     * example 9:00AM with duration 2.5 gives "11:00am".
     */
    @NonNull
    private String getEndTime(String startTime) {
        Date date = DateUtils.dateFromString(startTime, "h:mma");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.HOUR_OF_DAY, (int) duration);
        return DateUtils.dateToString(calendar.getTime(), "h:mma").toLowerCase();
    }

    /**
     * Builds the full day list used before any date is bound: 48 slots from 00:00 to 23:30.
     */
    private FlexibleAdapter initAdapterTimePicker() {
        List<WorkerTimeItem> timeItemList = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, MIN_TIME);
        calendar.set(Calendar.MINUTE, 0);
        // Two slots share the width left between the two arrow buttons; for example 1080 px wide
        // with a 120 px button gives (1080 - 240) / 2 = 420 px per slot.
        int widthItem = (int) ((mScreenWidth - (mNextButtonWidth + mPaddingWidth) * 2.0f) / 2.0f);

        // After 23:30 plus 30 minutes the hour wraps to 0 and the minute is 0, which ends the
        // loop; the hour test against MAX_TIME alone never stops it.
        do {
            WorkerTimeItem item = new WorkerTimeItem(calendar.getTime(), widthItem);
            timeItemList.add(item);
            calendar.add(Calendar.MINUTE, AMOUNT_TIME);
        } while (calendar.get(Calendar.HOUR_OF_DAY) <= MAX_TIME && (calendar.get(Calendar.HOUR_OF_DAY) > MIN_TIME || calendar.get(Calendar
                .MINUTE) > 0));

        FlexibleAdapter adapter = new FlexibleAdapter<>(timeItemList, this);
        // Single mode lets toggleSelection keep just one slot marked at a time.
        adapter.setMode(FlexibleAdapter.MODE_SINGLE);
        adapter.addListener(this);
        return adapter;
    }

    @Override
    public void onDatePicked(String dateInMonth, int day, int month, int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.YEAR, year);
        dateSelected = DateUtils.getDateFormat(calendar, "yyyy-MM-dd");
        // The date is rebuilt from a "yyyy-MM-dd" string so it carries no time of day;
        // notifyAdapterTimePicker compares it to today truncated the same way. Example: day 5,
        // month 2 gives "-03-05" after the year.
        notifyAdapterTimePicker(DateUtils.dateFromString(String.format("%d-%s-%s", year, Utils.twoDigitFormatter(month + 1), Utils.twoDigitFormatter(day)), "yyyy-MM-dd"));
    }

    /**
     * Refills the existing adapter instead of replacing it, so the adapter and its listeners set
     * up earlier stay attached to the recycler view.
     */
    private void notifyAdapterTimePicker(Date dateSelected) {
        // Today is formatted and parsed back to drop the time of day, so compareTo is 0 exactly
        // when the picked date is today.
        String dateNowStr = DateUtils.dateToString(Calendar.getInstance().getTime(), "yyyy-MM-dd");
        Date dateNow = DateUtils.dateFromString(dateNowStr, "yyyy-MM-dd");
        int widthItem = (int) ((mScreenWidth - (mNextButtonWidth + mPaddingWidth) * 2.0f) / 2.0f);
        adapterTimePicker.clear();
        Calendar calendar = Calendar.getInstance();
        // For today the list starts from DateUtils.getThirtyMinuterRound applied to now, and any
        // earlier pick is cleared because its position in the shorter list would differ.
        if (dateNow.compareTo(dateSelected) == 0) {
            calendar = DateUtils.getThirtyMinuterRound(calendar);
            timeSelected = null;
        } else {
            calendar.set(Calendar.HOUR_OF_DAY, MIN_TIME);
            calendar.set(Calendar.MINUTE, 0);
        }

        do {
            WorkerTimeItem item = new WorkerTimeItem(calendar.getTime(), widthItem);
            adapterTimePicker.addItem(item);
            calendar.add(Calendar.MINUTE, AMOUNT_TIME);
        } while (calendar.get(Calendar.HOUR_OF_DAY) <= MAX_TIME && (calendar.get(Calendar.HOUR_OF_DAY) > MIN_TIME || calendar.get(Calendar
                .MINUTE) > 0));

        // On other dates an earlier pick is kept and reselected; the list starts at midnight
        // there, so the position is hours times two plus one for a half hour, for example 09:30
        // gives 19.
        if (!TextUtils.isEmpty(timeSelected) && dateNow.compareTo(dateSelected) != 0) {
            Date startTimeDate = DateUtils.dateFromString(timeSelected, "HH:mm");
            Calendar newCalendar = Calendar.getInstance();
            newCalendar.setTime(startTimeDate);
            int position = (newCalendar.get(Calendar.HOUR_OF_DAY) - MIN_TIME) * 2 + newCalendar.get(Calendar.MINUTE) / 30;
            ((LinearLayoutManager) rvTimePicker.getLayoutManager()).scrollToPositionWithOffset(position, 0);
            adapterTimePicker.toggleSelection(position);
        }
    }

    /**
     * A cancel is the update request with no date and no time; the response handler relies on both
     * being empty to choose the cancel message.
     */
    public void requestCancelShift(String shiftId) {
        requestUpdateShiftAPI(shiftId, null, null);
    }

    /**
     * An empty shift id is logged and the method returns before the loading dialog is shown, so
     * nothing is left spinning.
     */
    public void requestUpdateShiftAPI(String shiftId, final String date, final String time) {
        if (TextUtils.isEmpty(shiftId)) {
            LogEx.e(EditVisitFragment.class.getSimpleName(), "Shift id can not empty");
            return;
        }
        loadingDialog.show();
        GsonRequest request = new GsonRequest(Request.Method.POST, HttpSharedPreference.getAppFrontAPI(getActivity(), HttpSharedPreference.BaseAPIKind.MENU_FORM), ResponseContainer.class,
                null, prepareMenuFormRequest(shiftId, date, time), new Response.Listener<ResponseContainer>() {
            @Override
            public void onResponse(ResponseContainer response) {
                // The loading dialog is dismissed in both the success and the error callback
                // before anything else is done.
                loadingDialog.dismiss();
                try {
                    if (response.hasError()) {
                        HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getActivity(), response);
                    } else {
                        // Message choice: shift type 2 gives the shift cancel or change done text,
                        // other types the visit cancel or update text, each picked by isCancel.
                        boolean isCancel = TextUtils.isEmpty(date) && TextUtils.isEmpty(time);
                        UpdateVisitDialog.newInstance(shiftType == 2 ? isCancel ? getString(R.string.shift_cancel_done_txt) :
                                getString(R.string.shift_request_change_done_txt) : isCancel ? getString(R.string.update_visit_txt_content_2) : getString
                                (R.string.update_visit_txt_content_1))
                                .show(getActivity().getFragmentManager(), "updateVisitDialog");
                    }
                } catch (Exception e) {
                    // Any exception while handling the result is printed and not rethrown.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getActivity(), error);
            }
        });
        VolleyHelper.getInstance(getActivity())
                .addToRequestQueue(request, "TAG_NAME_GET_MENU_FORM");
    }

    /**
     * The user id is taken from LoginHelper and sent as a string; date and time are passed through
     * unchanged, null for a cancel.
     */
    protected MenuFormRequest prepareMenuFormRequest(String shiftId, String shiftDate, String shiftTime) {
        MenuFormRequest request = new MenuFormRequest();
        LoginHelper.getInstance();
        request.setUserID("" + LoginHelper.userId());
        request.setShiftId(shiftId);
        request.setShiftDate(shiftDate);
        request.setShiftTime(shiftTime);
        return request;
    }

    @Override
    public boolean onItemClick(int position) {
        try {
            // The tapped slot's time is stored as "HH:mm"; it is read from the recycler view's
            // current adapter, which after layout is adapterTimePicker.
            WorkerTimeItem workerTimeItem = (WorkerTimeItem) ((FlexibleAdapter) rvTimePicker.getAdapter()).getItem(position);
            timeSelected = DateUtils.dateToString(workerTimeItem.getTime(), "HH:mm");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns true whether or not the lookup failed.
        return true;
    }

    @Override
    public void onCommonDialogClick(String title, String classSimpleName) {

    }
}
