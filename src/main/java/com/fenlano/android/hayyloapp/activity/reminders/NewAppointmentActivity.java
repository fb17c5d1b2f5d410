/*
 * Collects a name, a date with its time, and an optional place. Tapping the date field runs
 * openDatePicker, whose callback chains TimePickerFragment onto the same field. The field's tag
 * then holds the date and, once a time is chosen, the time after a "!". onClick checks the name
 * and that "!", builds a TYPE_APPOINTMENT NewReminderRequest, and getAPINewReminder posts it;
 * NewActivityActivity uses the same static method for its activity reminders.
 */
package com.fenlano.android.hayyloapp.activity.reminders;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlano.android.hayyloapp.BaseActivity;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.NewReminderRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.dialog.DatePickerDialogDefault;
import com.fenlano.android.hayyloapp.dialog.DialogFactory;
import com.fenlano.android.hayyloapp.dialog.TimePickerFragment;
import com.fenlano.android.hayyloapp.fragment.TabletMenuFragment;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.Navigator;
import com.fenlano.android.hayyloapp.util.UiUtils;
import com.fenlano.android.hayyloapp.util.Utility;
import com.fenlano.android.hayyloapp.view.ArimoRegularEditText;
import com.fenlano.android.hayyloapp.view.ArimoRegularTextView;
import com.fenlano.android.hayyloapp.view.LoadingDialog;

import java.util.Calendar;
import java.util.Date;

/**
 * A new appointment reminder: what it is, its date and time, and its place. The date field takes
 * the day from the date picker, then the time from TimePickerFragment, which appends it to the
 * field's text and to its tag ("yyyy-MM-dd!H:mm").
 */
public class NewAppointmentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * edtDate's tag, not its visible text, is the source of the date and time that are sent.
     */
    private ArimoRegularEditText edtName, edtDate, edtPlace;
    private LoadingDialog loadingDialog;

    @Override
    public ActivityAnimation setTransition() {
        return ActivityAnimation.NONE;
    }

    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_new_appointment;
    }

    @Override
    public void initLayout() {
        findViewById(R.id.lnBack).setOnClickListener(this);
        ((ArimoRegularTextView) findViewById(R.id.txtTitle)).setText(R.string.new_appointment_txt_title);
        edtName = (ArimoRegularEditText) findViewById(R.id.edtName);
        edtDate = (ArimoRegularEditText) findViewById(R.id.edtDate);
        edtDate.setOnClickListener(this);
        edtPlace = (ArimoRegularEditText) findViewById(R.id.edtPlace);
        findViewById(R.id.btnSave).setOnClickListener(this);
        loadingDialog = DialogFactory.createLoadingDialog(this, getString(R.string.progress_bar_txt_content));
        UiUtils.showCompanyLogoForTablet(this, (ImageView) findViewById(R.id.ivUserCompanyLogo));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lnBack) {
            super.onBackPressed();
        } else if (v.getId() == R.id.edtDate) {
            openDatePicker();
        } else if (v.getId() == R.id.btnSave) {
            String name = edtName.getText().toString().trim();
            // A field never set has a null tag; it becomes "" here, so the "!" test below fails
            // and asks for a date.
            String dateTime = edtDate.getTag() == null ? "" : edtDate.getTag().toString();
            if (TextUtils.isEmpty(name)) {
                edtName.setError(getString(R.string.reminder_new_txt_name_required));
            } else if (!dateTime.contains("!")) {
                // Only a date with its time counts: the time picker adds "!H:mm" to the date's tag.
                edtDate.setError(getString(R.string.new_appointment_txt_date_required));
            } else {
                NewReminderRequest request = new NewReminderRequest();
                request.setUserID(LoginHelper.getInstance().userId() + "");
                request.setReminderType(NewReminderRequest.TYPE_APPOINTMENT);
                request.setReminderName(name);
                // The "!" becomes a space, so a tag of the form yyyy-MM-dd!H:mm goes out as
                // yyyy-MM-dd H:mm.
                request.setReminderDateTime(dateTime.replace("!", " "));
                // The place has no check: left blank, it is sent as an empty string.
                request.setReminderPlace(edtPlace.getText().toString().trim());
                getAPINewReminder(this, loadingDialog, request);
            }
        }
    }

    /** The picker opens on today; once a day is set, the time picker follows. */
    private void openDatePicker() {
        // Starts from the current time in milliseconds, so the picker opens on today.
        DatePickerDialogDefault pickerDate = DatePickerDialogDefault.newInstance(Calendar.getInstance().getTimeInMillis());
        // The display format is what the field shows; being quoted, the %s passes through the date
        // pattern as literal text.
        pickerDate.setDisplayFormat("EEE d'%s' MMM yyyy");
        // The value format is the yyyy-MM-dd form that the tag carries and the post later sends.
        pickerDate.setValueFormat("yyyy-MM-dd");
        pickerDate.setTextView(edtDate);
        pickerDate.setCallBack(new DatePickerDialogDefault.CallBack() {
            @Override
            public void onDateSelected(Date date) {
                TimePickerFragment pickerTime = TimePickerFragment.newInstance();
                // The time picker writes into the same field, so the time lands after the date in
                // both its text and its tag.
                pickerTime.setEditText(edtDate, true);
                // Hands over the date text already shown, so the time picker can append the time
                // to it rather than replace it.
                pickerTime.setTextEdtDate(edtDate.getText().toString());
                pickerTime.show(getFragmentManager(), "time");
            }
        });
        pickerDate.show(getFragmentManager(), "date");
    }

    /** Posts a new reminder (an appointment or an activity), then shows the reminders. */
    static void getAPINewReminder(final BaseActivity activity, final LoadingDialog loadingDialog, NewReminderRequest request) {
        // Offline: only a toast, no dialog, and the calling form stays as it was.
        if (!Utility.isNetworkConnected()) {
            Toast.makeText(activity, R.string.toast_connect_internet, Toast.LENGTH_SHORT).show();
            return;
        }
        // Shown only once the request is about to be queued; both listeners dismiss it.
        loadingDialog.show();
        GsonRequest<ResponseContainer> gsonRequest = new GsonRequest<>(Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(activity, HttpSharedPreference.BaseAPIKind.REMINDER_CREATE),
                ResponseContainer.class, null, request, new Response.Listener<ResponseContainer>() {
            @Override
            public void onResponse(ResponseContainer response) {
                loadingDialog.dismiss();
                if (response.hasError()) {
                    HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(activity, response);
                } else {
                    // Reopens the main screen on the reminder menu so the new reminder shows
                    // there; finish() closes whichever form called, appointment or activity.
                    Navigator.openMainActivityAgain(activity, TabletMenuFragment.MENU_REMINDER);
                    activity.finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                // Volley errors from either form go to the shared error helper with the calling
                // activity as context.
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(activity, error);
            }
        });
        VolleyHelper.getInstance(activity).addToRequestQueue(gsonRequest, "TAG_NAME_NEW_REMINDER");
    }

    @Override
    public void onCommonDialogClick(String tag, String which) {

    }
}
