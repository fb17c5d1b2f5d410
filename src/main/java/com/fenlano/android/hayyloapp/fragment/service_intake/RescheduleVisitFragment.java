/*
 * Lets a user move a booked visit to another day and time. The fragment reads the visit's details
 * from its arguments, shows the current slot, and seeds the date picker and the selected date and
 * time from it. Each date pick posts an available-time request and loads the returned times into
 * the time picker. The update button is enabled only while both a date string and a time string
 * are held. Pressing it posts either an update-schedule-time or a menu-form request. On success it
 * shows a dialog whose positive button returns to the main activity's schedule menu.
 */
package com.fenlano.android.hayyloapp.fragment.service_intake;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlano.android.hayyloapp.FenlanoView;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.activity.AbsSubActivity;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.AvailableTimeRequest;
import com.fenlano.android.hayyloapp.conn.appfront.request.MenuFormRequest;
import com.fenlano.android.hayyloapp.conn.appfront.request.UpdateScheduleTimeRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ListTimeAvailable;
import com.fenlano.android.hayyloapp.dialog.DialogFactory;
import com.fenlano.android.hayyloapp.dialog.InformUpdateSuccessScheduleDialog;
import com.fenlano.android.hayyloapp.fragment.BaseFragment;
import com.fenlano.android.hayyloapp.util.DataForm;
import com.fenlano.android.hayyloapp.util.DateUtils;
import com.fenlano.android.hayyloapp.util.LogEx;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.Navigator;
import com.fenlano.android.hayyloapp.view.LoadingDialog;
import com.fenlano.android.hayyloapp.view.RecyclerViewDatePicker3;
import com.fenlano.android.hayyloapp.view.RecyclerViewTimePicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own click listener and as the listener for both pickers, so all user input arrives
 * through the callbacks below and updates the two selected* fields.
 */
public class RescheduleVisitFragment extends BaseFragment implements FenlanoView.HasMenu, FenlanoView.HasActionBarNormal, View.OnClickListener,
        RecyclerViewDatePicker3.OnDatePickerListener, RecyclerViewTimePicker.OnTimePickerListener {
    /**
     * Argument keys shared by newInstance and bindData. A key renamed in one place silently yields
     * the default value in the other.
     */
    private static final String SHIFT_ID_EXTRA = "shift_id_extra";
    private static final String WORKER_NAME_EXTRA = "worker_name_extra";
    private static final String SERVICE_EXTRA = "service_extra";
    private static final String START_TIME = "start_time";
    private static final String DURATION = "duration";
    private static final String SHIFT_TYPE_EXTRA = "shift_type_extra";
    private static final String DATE_EXTRA = "date_extra";
    private static final String URL_AVATAR_EXTRA = "url_avatar_extra";
    private static final String TIME_EXTRA = "time_extra";

    private TextView txtTitle, txtTime, txtContent;
    private TextView txtDate;
    private Button btnBack, btnUpdate;
    private RecyclerViewDatePicker3 rvDatePicker;
    private RecyclerViewTimePicker rvTimePicker;
    /**
     * Stays null when the arguments lack the key. Every request method then logs and returns
     * before showing the loading dialog.
     */
    private String shiftId;
    private int shiftType;
    private DataForm dataForm;
    private LoadingDialog loadingDialog;
    /**
     * Date sent to the server, written by bindData and onDatePicked. It is checked for emptiness
     * before use, not parsed.
     */
    private String selectedDate;
    /**
     * Time sent to the server as a zero-padded hour and minute. It is cleared by onTimePicked for
     * negative input, which disables the update button.
     */
    private String selectedTime;


    /**
     * Builds the fragment with every value packed into its arguments bundle, so they survive the
     * fragment being recreated. workerName, service, shiftDate, startTime and shiftType are read
     * back in bindData. The shiftTime, urlAvatar and duration entries are stored, but nothing in
     * this class reads them back.
     */
    public static RescheduleVisitFragment newInstance(String shiftId, String workerName, String service,
                                                      String shiftDate, String shiftTime, String startTime, float duration,
                                                      String urlAvatar, int shiftType) {
        Bundle args = new Bundle(7);
        args.putString(SHIFT_ID_EXTRA, shiftId);
        args.putString(WORKER_NAME_EXTRA, workerName);
        args.putString(SERVICE_EXTRA, service);
        args.putString(DATE_EXTRA, shiftDate);
        args.putString(TIME_EXTRA, shiftTime);
        args.putString(URL_AVATAR_EXTRA, urlAvatar);
        args.putInt(SHIFT_TYPE_EXTRA, shiftType);
        args.putString(START_TIME, startTime);
        args.putFloat(DURATION, duration);
        RescheduleVisitFragment fragment = new RescheduleVisitFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public String getTitleActionBar() {
        return getString(R.string.reschedule_visit_title);
    }

    @Override
    protected int setImageHeaderResourceId() {
        return R.drawable.bg_white;
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_reschedule_visit;
    }

    @Override
    protected BaseFragment getCurrentFragment() {
        return this;
    }

    @Override
    protected void initLayout(View view) {
        initView(view);
    }

    /**
     * Back defers to the activity's back handling. Update repeats the non-empty check, because the
     * button's enabled state is only refreshed by the callbacks that call showHideUpdateButton.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                getActivity().onBackPressed();
                break;
            case R.id.btnUpdate:
                if (!TextUtils.isEmpty(selectedDate) && !TextUtils.isEmpty(selectedTime)) {
                    // The LoginHelper flag picks the endpoint. True posts to the
                    // update-schedule-time endpoint, false to the menu-form endpoint. Both carry
                    // the same shift, date and time, and both show the same success dialog.
                    if (LoginHelper.getInstance().isRequest()) {
                        requestUpdateShiftAPI(shiftId, selectedDate, selectedTime);
                    } else {
                        requestCreateActionAPI(shiftId, selectedDate, selectedTime);
                    }
                } else {
                    Toast.makeText(getContext(), getString(R.string.reschedule_confirm_select_time), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Views and listeners must be wired before bindData runs, because bindData writes to the text
     * views and the date picker and calls showHideUpdateButton on btnUpdate.
     */
    private void initView(View view) {

        loadingDialog = DialogFactory.createLoadingDialog(getActivity(),
                getString(R.string.progress_bar_txt_content));
        txtDate = (TextView) view.findViewById(R.id.txtDate);
        btnBack = (Button) view.findViewById(R.id.btnBack);
        btnUpdate = (Button) view.findViewById(R.id.btnUpdate);
        btnBack.setOnClickListener(this);
        btnUpdate.setOnClickListener(this);

        rvDatePicker = (RecyclerViewDatePicker3) view.findViewById(R.id.rvDatePicker);
        rvDatePicker.setOnDatePickerListener(this);

        rvTimePicker = (RecyclerViewTimePicker) view.findViewById(R.id.rvTimePicker);
        rvTimePicker.setOnDatePickerListener(this);


        txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        txtTime = (TextView) view.findViewById(R.id.txtTime);
        txtContent = (TextView) view.findViewById(R.id.txtContent);


        ((AbsSubActivity) getActivity()).setSubTitleActionBar(null);
        bindData();
    }

    /**
     * Turns the argument strings into a Date for the current visit. It then shows that date and
     * time, preselects it in both pickers and fetches the day's available times.
     */
    private void bindData() {
        dataForm = new DataForm(getArguments());

        // With no SHIFT_TYPE_EXTRA entry, shiftType keeps its default of 0.
        if (dataForm.containsKey(SHIFT_ID_EXTRA))
            shiftId = dataForm.getString(SHIFT_ID_EXTRA);
        if (dataForm.containsKey(SHIFT_TYPE_EXTRA))
            shiftType = dataForm.getInt(SHIFT_TYPE_EXTRA);
        txtContent.setText(getString(R.string.reschedule_visit_content));
        String workerName = dataForm.getString(WORKER_NAME_EXTRA, "");
        String service = dataForm.getString(SERVICE_EXTRA, "");

        // An empty name or service still formats, giving strings such as "/Cleaning".
        String result = String.format("%s/%s", workerName, service);
        txtTitle.setText(result);
        String shiftDate = dataForm.getString(DATE_EXTRA, "");
        String startTimeStr = dataForm.getString(START_TIME, "");

        // startTime is expected as a range like "09:30AM - 11:00AM". Only the part before the
        // first dash is used, trimmed to "09:30AM". A string with no dash is used whole.
        String[] time = startTimeStr.split("-");

        // Ordinal suffixes that follow a digit are stripped from the date, so "21st" becomes "21".
        // The date and start time are then parsed together with a 12-hour clock and an AM/PM
        // marker.
        Date date = DateUtils.dateFromString(String.format("%s %s", shiftDate.replaceAll("(?<=\\d)(st|nd|rd|th)", ""), time[0].trim()), "yyyy-MM-dd hh:mma");
        // The pattern passes a literal %s after the day number through to dateToStringSuffix.
        String resultDate = DateUtils.dateToStringSuffix(date, "d'%s' MMM hh:mma");
        // AM/PM markers are lower-cased for display, giving text like "09:30am".
        resultDate = resultDate.replace("AM", "am");
        resultDate = resultDate.replace("PM", "pm");

        txtTime.setText(resultDate);
        rvDatePicker.setSelectedDate(date);
        // selectedDate must be set before the fetch below so the picker seeds and the request
        // agree on the same day.
        selectedDate = DateUtils.dateToString(date, "yyy-MM-dd");
        //get available time
        getAvailableTime(shiftId, selectedDate, true);
        // Volley delivers the response later on the main thread, after this method returns. So the
        // listener in getAvailableTime already sees this selectedTime, in 24-hour form, when it
        // hands it to the time picker.
        selectedTime = DateUtils.dateToString(date, "HH:mm");
        showHideUpdateButton();


    }

    /**
     * Enables btnUpdate only when both selectedDate and selectedTime are non-empty, and disables
     * it otherwise.
     */
    private void showHideUpdateButton() {
        final Boolean isShow = true;
        final Boolean isHide = false;
        Boolean showHide = isHide;
        if (!TextUtils.isEmpty(selectedDate) && !TextUtils.isEmpty(selectedTime)) {
            showHide = isShow;
        }
        btnUpdate.setEnabled(showHide);

    }

    /**
     * A negative hour or minute from the picker means no valid time, so the selection is cleared.
     * Otherwise 9 and 5 become "09:05".
     */
    @Override
    public void onTimePicked(int hour, int mimute) {
        if (hour >= 0 && mimute >= 0) {
            selectedTime = String.format(Locale.US, "%02d:%02d", hour, mimute);
        } else {
            selectedTime = "";
        }
        showHideUpdateButton();
    }

    /**
     * month and day are zero-padded, so month 7 and day 3 give "-07-03". selectedTime is kept from
     * the previous pick and passed to the time picker when the new day's list arrives.
     */
    @Override
    public void onDatePicked(String date, int day, int month, int year) {
        selectedDate = String.format(Locale.US, "%d-%02d-%02d", year, month, day);
        // isFirst is false here and true only for the call made from bindData.
        getAvailableTime(shiftId, String.format(Locale.US, "%d-%02d-%02d", year, month, day), false);
        showHideUpdateButton();
    }

    /**
     * Posts the user id, shift id and date to the available-time endpoint. On success it replaces
     * the time picker's list. The loading dialog is shown for the request and dismissed in both
     * the success and error listeners.
     */
    private void getAvailableTime(String shiftId, String shiftDate, boolean isFirst) {
        if (TextUtils.isEmpty(shiftId)) {
            LogEx.e(RescheduleVisitFragment.class.getSimpleName(), "Shift id can not empty");
            return;
        }
        loadingDialog.show();
        final GsonRequest<ResponseContainer> request = new GsonRequest(
                Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(getActivity(),
                        HttpSharedPreference.BaseAPIKind.AVAILABLE_TIME),
                ResponseContainer.class,
                null,
                prepareGetAvailableTimeRequest(shiftId, shiftDate),
                new Response.Listener<ResponseContainer>() {

                    @Override
                    public void onResponse(ResponseContainer response) {
                        // The dialog is dismissed first so it closes even when parsing below
                        // throws.
                        loadingDialog.dismiss();
                        try {
                            if (response.hasError()) {
                                HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(
                                        getActivity(), response);
                            } else {
                                ListTimeAvailable data = response
                                        .getResponse(ListTimeAvailable.class);
                                // Each returned time string, such as "14:30:00", becomes a
                                // Calendar. Its date fields come from the parser's default day, so
                                // only the hour, minute and second carry meaning.
                                final List<Calendar> listCalendar = new ArrayList<>();
                                for (int i = 0; i < data.timeList.size(); i++) {

                                    // A parse failure on any entry jumps to the catch below. The
                                    // picker then keeps its previous list and the user sees no
                                    // message.
                                    Date date = new SimpleDateFormat("HH:mm:ss").parse(data.timeList.get(i).timeVal);
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.setTime(date);
                                    listCalendar.add(calendar);
                                }
                                // The current selectedTime is passed in with the new list.
                                rvTimePicker.setDataList(listCalendar, selectedTime, isFirst);

                            }
                        } catch (Exception e) {
                            // Exceptions thrown while handling the response, including a null data
                            // object or time list, are only printed.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // The loading dialog is closed before the shared Volley error handler
                        // runs.
                        loadingDialog.dismiss();

                        HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getActivity(),
                                error);
                    }
                });
        // The tag groups this request in the shared Volley queue.
        VolleyHelper.getInstance(getActivity()).addToRequestQueue(request,
                "TAG_NAME_GET_AVAILABLE_TIME");
    }

    /**
     * The user id is sent as a string built from LoginHelper's userId.
     */
    protected AvailableTimeRequest prepareGetAvailableTimeRequest(String shiftId, String shiftDate) {
        AvailableTimeRequest parameters = new AvailableTimeRequest();
        parameters.setUserID("" + LoginHelper.getInstance().userId());
        parameters.setShiftId(shiftId);
        parameters.setShiftDate(shiftDate);
        return parameters;
    }

    /**
     * Sends the chosen date and time for the shift to the update-schedule-time endpoint. A success
     * response opens the confirmation dialog with the worker's name. An error response goes to the
     * shared API error handler.
     */
    public void requestUpdateShiftAPI(String shiftId, String shiftDate, String shiftTime) {
        if (TextUtils.isEmpty(shiftId)) {
            LogEx.e(RescheduleVisitFragment.class.getSimpleName(), "Shift id can not empty");
            return;
        }

        loadingDialog.show();
        final GsonRequest<ResponseContainer> request = new GsonRequest(
                Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(getActivity(),
                        HttpSharedPreference.BaseAPIKind.UPDATE_SCHEDULE_TIME),
                ResponseContainer.class,
                null,
                prepareUpdateTimeRequest(shiftId, shiftDate, shiftTime),
                new Response.Listener<ResponseContainer>() {

                    @Override
                    public void onResponse(ResponseContainer response) {
                        loadingDialog.dismiss();
                        try {
                            if (response.hasError()) {
                                HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(
                                        getActivity(), response);
                            } else {
                                // The dialog is shown through the child fragment manager, and its
                                // button clicks are handled by informDialogListener.
                                InformUpdateSuccessScheduleDialog.newInstance(dataForm.getString(WORKER_NAME_EXTRA, ""), informDialogListener)
                                        .show(getChildFragmentManager(), "INFORM");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        loadingDialog.dismiss();

                        HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getActivity(),
                                error);
                    }
                });
        // The tag matches the one used by requestCreateActionAPI.
        VolleyHelper.getInstance(getActivity()).addToRequestQueue(request,
                "TAG_NAME_GET_MENU_FORM");
    }

    /**
     * Same fields as the menu-form request. Only the request type differs.
     */
    protected UpdateScheduleTimeRequest prepareUpdateTimeRequest(String shiftId, String shiftDate, String shiftTime) {
        UpdateScheduleTimeRequest parameters = new UpdateScheduleTimeRequest();
        parameters.setUserID("" + LoginHelper.getInstance().userId());
        parameters.setShiftId(shiftId);
        parameters.setShiftDate(shiftDate);
        parameters.setShiftTime(shiftTime);
        return parameters;
    }


    /**
     * Same flow as requestUpdateShiftAPI, but posts to the menu-form endpoint, selected when
     * LoginHelper's isRequest flag is false.
     */
    public void requestCreateActionAPI(String shiftId, String shiftDate, String shiftTime) {
        if (TextUtils.isEmpty(shiftId)) {
            LogEx.e(RescheduleVisitFragment.class.getSimpleName(), "Shift id can not empty");
            return;
        }

        loadingDialog.show();
        final GsonRequest<ResponseContainer> request = new GsonRequest(
                Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(getActivity(),
                        HttpSharedPreference.BaseAPIKind.MENU_FORM),
                ResponseContainer.class,
                null,
                prepareMenuFormRequest(shiftId, shiftDate, shiftTime),
                new Response.Listener<ResponseContainer>() {

                    @Override
                    public void onResponse(ResponseContainer response) {
                        loadingDialog.dismiss();
                        try {
                            if (response.hasError()) {
                                HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(
                                        getActivity(), response);
                            } else {
                                InformUpdateSuccessScheduleDialog.newInstance(dataForm.getString(WORKER_NAME_EXTRA, ""), informDialogListener)
                                        .show(getChildFragmentManager(), "INFORM");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        loadingDialog.dismiss();

                        HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getActivity(),
                                error);
                    }
                });
        VolleyHelper.getInstance(getActivity()).addToRequestQueue(request,
                "TAG_NAME_GET_MENU_FORM");
    }

    /**
     * The shift time is sent as an "HH:mm" string.
     */
    protected MenuFormRequest prepareMenuFormRequest(String shiftId, String shiftDate, String shiftTime) {
        MenuFormRequest parameters = new MenuFormRequest();
        parameters.setUserID("" + LoginHelper.getInstance().userId());
        parameters.setShiftId(shiftId);
        parameters.setShiftDate(shiftDate);
        parameters.setShiftTime(shiftTime);
        return parameters;
    }


    @Override
    public void onCommonDialogClick(String tag, String action) {

    }

    /**
     * Only the positive button reopens the main activity on the "menu_schedule" target. Any other
     * button leaves this screen as it is.
     */
    private DialogInterface.OnClickListener informDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    Navigator.openMainActivityAgain(RescheduleVisitFragment.this.getActivity(), "menu_schedule");
                    break;
            }
        }
    };

}
