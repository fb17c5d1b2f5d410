/*
 * Lets the user add a visit to a service or move an existing one, then posts the choice.
 * newInstance packs eleven strings into the arguments under KEYS, in order, and isEdit reads
 * "key_kind" to pick the mode each time it is needed. initLayout fills the labels and preselects
 * the stored time and, when editing, the stored day. The picker callbacks then overwrite
 * selectedDate and selectedTime. onClick checks that both are set, builds an
 * UpdateScheduleTimeRequest or a QuickRequestVisitRequest, sends it through Volley and closes the
 * screen on a clean reply.
 */
package com.fenlano.android.hayyloapp.fragment.quick_request_details;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlano.android.hayyloapp.FenlanoView;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.AbstractRequest;
import com.fenlano.android.hayyloapp.conn.appfront.request.QuickRequestVisitRequest;
import com.fenlano.android.hayyloapp.conn.appfront.request.UpdateScheduleTimeRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.dialog.DialogFactory;
import com.fenlano.android.hayyloapp.fragment.BaseFragment;
import com.fenlano.android.hayyloapp.util.DataForm;
import com.fenlano.android.hayyloapp.util.DateUtils;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.view.LoadingDialog;
import com.fenlano.android.hayyloapp.view.RecyclerViewDatePicker3;
import com.fenlano.android.hayyloapp.view.RecyclerViewTimePicker;

import java.util.Locale;

/**
 * A visit of a service to add ("add_visit") or change ("edd_visit"): the service, the worker and,
 * for a change, the visit's day, time and length. The user picks a day and a start time; Save
 * moves the visit (UPDATE_SCHEDULE_TIME, as RescheduleVisitFragment does) or adds one
 * (QUICK_REQUEST_ADD_VISIT), then goes back to the detail, which reloads.
 */
public class AddEditQuickRequestFragment extends BaseFragment implements FenlanoView.HasActionBarNormal, View.OnClickListener,
        RecyclerViewDatePicker3.OnDatePickerListener, RecyclerViewTimePicker.OnTimePickerListener {
    /**
     * Argument keys in the same order as the values array in newInstance. The loop pairs keys and
     * values by index, so the two arrays must stay aligned entry for entry.
     */
    private static final String[] KEYS = {"key_kind", "key_shift_date", "key_shift_time", "key_time_spent", "key_request_title",
            "key_request_id", "key_shift_id", "key_first_name", "key_worker_user_id", "key_worker_status", "key_shift_date_edit"};

    /**
     * Day to send, as yyyy-MM-dd. It stays null until it is preset in edit mode or the user picks
     * a day.
     */
    private String selectedDate;
    /**
     * Start time to send, as HH:mm. It becomes empty after a pick with a negative hour or minute,
     * and an empty value blocks Save.
     */
    private String selectedTime;
    private LoadingDialog loadingDialog;

    public static AddEditQuickRequestFragment newInstance(String kind, String shiftDate, String shiftTime, String timeSpent,
                                                          String requestTitle, String requestId, String shiftId, String firstName,
                                                          String workerUserID, int workerStatus, String shiftDateEdit) {
        Bundle args = new Bundle();
        // workerStatus is turned into text so that every argument is a String and one putString
        // loop can store them all.
        String[] values = {kind, shiftDate, shiftTime, timeSpent, requestTitle, requestId, shiftId, firstName, workerUserID,
                String.valueOf(workerStatus), shiftDateEdit};
        for (int i = 0; i < KEYS.length; i++) {
            args.putString(KEYS[i], values[i]);
        }
        AddEditQuickRequestFragment fragment = new AddEditQuickRequestFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private boolean isEdit() {
        // Reads the arguments on every call instead of caching, so it gives the same answer before
        // and after initLayout. Any kind other than "edd_visit", including a missing one, means
        // add.
        return "edd_visit".equals(new DataForm(getArguments()).getString("key_kind", null));
    }

    @Override
    protected void initLayout(View view) {
        DataForm form = new DataForm(getArguments());
        ((TextView) view.findViewById(R.id.txtRequest)).setText(form.getString("key_request_title", ""));
        TextView txtVisit = (TextView) view.findViewById(R.id.txtVisit);
        RecyclerViewDatePicker3 rvDatePicker = (RecyclerViewDatePicker3) view.findViewById(R.id.rvDatePicker);
        rvDatePicker.setOnDatePickerListener(this);
        RecyclerViewTimePicker rvTimePicker = (RecyclerViewTimePicker) view.findViewById(R.id.rvTimePicker);
        rvTimePicker.setOnDatePickerListener(this);
        view.findViewById(R.id.btnSave).setOnClickListener(this);
        loadingDialog = DialogFactory.createLoadingDialog(getActivity(), getString(R.string.progress_bar_txt_content));
        // A visit to change keeps its start time and day until others are picked.
        if (form.getString("key_shift_time", null) != null) {
            // The stored time carries seconds, so "14:30:00" becomes "14:30". That is the same
            // form onTimePicked produces, and the time picker is set to match.
            selectedTime = DateUtils.getUtilsDateFormat(form.getString("key_shift_time", null), "HH:mm:ss", "HH:mm");
            rvTimePicker.setSelectedHour(DateUtils.dateFromString(selectedTime, "HH:mm"));
        }
        // Only an edit shows the existing day, start time and length, and presets the day. An add
        // names the worker and leaves the day unset until the user picks one.
        if (isEdit()) {
            txtVisit.setText(getString(R.string.add_edit_visit_txt_visit,
                    DateUtils.getUtilsDateFormat(form.getString("key_shift_date_edit", null), "yyyy-MM-dd", "EEE d MMM"),
                    DateUtils.getUtilsDateFormat(form.getString("key_shift_time", ""), "HH:mm:ss", "h:mma").toLowerCase(),
                    form.getString("key_time_spent", "")));
            // Preset from "key_shift_date_edit", already in the yyyy-MM-dd form that onDatePicked
            // builds, so an unchanged day can still be saved.
            selectedDate = form.getString("key_shift_date_edit", null);
            rvDatePicker.setSelectedDate(DateUtils.dateFromString(selectedDate, "yyyy-MM-dd"));
        } else {
            txtVisit.setText(getString(R.string.add_edit_visit_txt_add, form.getString("key_first_name", "")));
        }
    }

    @Override
    public void onDatePicked(String dayOfWeek, int dayOfMonth, int month, int year) {
        // Month and day are zero-padded, so month 3 and day 7 give "-03-07" after the year.
        // Locale.US keeps ASCII digits whatever the device locale is.
        selectedDate = String.format(Locale.US, "%d-%02d-%02d", year, month, dayOfMonth);
    }

    @Override
    public void onTimePicked(int hour, int minute) {
        // A negative hour or minute clears the time, and Save then shows the select-time toast.
        // Hour 9 and minute 5 give "09:05".
        selectedTime = hour >= 0 && minute >= 0 ? String.format(Locale.US, "%02d:%02d", hour, minute) : "";
    }

    @Override
    public void onClick(View v) {
        // Stops the request when the day or the time is missing, for example an add where no day
        // has been picked yet.
        if (TextUtils.isEmpty(selectedDate) || TextUtils.isEmpty(selectedTime)) {
            Toast.makeText(getContext(), getString(R.string.reschedule_confirm_select_time), Toast.LENGTH_SHORT).show();
            return;
        }
        DataForm form = new DataForm(getArguments());
        AbstractRequest request;
        // An edit moves the existing shift by its shift ID. An add attaches a new visit to the
        // request by its request ID. Both carry the same day and time.
        if (isEdit()) {
            UpdateScheduleTimeRequest update = new UpdateScheduleTimeRequest();
            update.setShiftId(form.getString("key_shift_id", null));
            update.setShiftDate(selectedDate);
            update.setShiftTime(selectedTime);
            request = update;
        } else {
            QuickRequestVisitRequest add = new QuickRequestVisitRequest();
            add.setRequestID(form.getString("key_request_id", null));
            add.setShiftDate(selectedDate);
            add.setShiftTime(selectedTime);
            request = add;
        }
        // Set after the branch because setUserID belongs to AbstractRequest, which both request
        // types share.
        request.setUserID(String.valueOf(LoginHelper.userId()));
        // Shown before queuing and dismissed in both listeners, so it covers the whole round trip.
        loadingDialog.show();
        GsonRequest<ResponseContainer> gsonRequest = new GsonRequest<>(Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(getActivity(), isEdit() ? HttpSharedPreference.BaseAPIKind.UPDATE_SCHEDULE_TIME
                        : HttpSharedPreference.BaseAPIKind.QUICK_REQUEST_ADD_VISIT),
                ResponseContainer.class, null, request, new Response.Listener<ResponseContainer>() {
            @Override
            public void onResponse(ResponseContainer response) {
                loadingDialog.dismiss();
                // A reply can reach the app and still carry an API error code. Only a reply
                // without one closes the screen.
                if (response.hasError()) {
                    HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getActivity(), response);
                } else {
                    // Leaves through the back stack, returning to the screen that opened this one.
                    getActivity().onBackPressed();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                // Network, timeout and parse failures arrive here. The screen stays open, so the
                // user can press Save again.
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getActivity(), error);
            }
        });
        // Queued under a tag, which Volley can use to cancel requests in bulk.
        VolleyHelper.getInstance(getActivity()).addToRequestQueue(gsonRequest, "TAG_NAME_CALL_API_SAVE_VISIT");
    }

    @Override
    public String getTitleActionBar() {
        // The title uses the same mode test as the rest of the screen.
        return getString(isEdit() ? R.string.add_edit_visit_title_edit : R.string.add_edit_visit_title_add);
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_add_edit_quick_request;
    }

    @Override
    protected int setImageHeaderResourceId() {
        return R.drawable.bg_white;
    }

    @Override
    protected BaseFragment getCurrentFragment() {
        return this;
    }

    @Override
    public void onCommonDialogClick(String tag, String action) {

    }
}
