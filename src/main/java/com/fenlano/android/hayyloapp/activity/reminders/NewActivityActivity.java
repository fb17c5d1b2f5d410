/*
 * Collects a reminder name, days from SelectDayFragment and a time from TimePickerNewActivity.
 * onClick checks all three, then hands a TYPE_ACTIVITY NewReminderRequest to
 * NewAppointmentActivity.getAPINewReminder, which does the post, the dialog and the return to the
 * reminders. The pickers are given the edit texts themselves and write their results into them, so
 * the form reads the values back only at save.
 */
package com.fenlano.android.hayyloapp.activity.reminders;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.fenlano.android.hayyloapp.BaseActivity;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.conn.appfront.request.NewReminderRequest;
import com.fenlano.android.hayyloapp.dialog.DialogFactory;
import com.fenlano.android.hayyloapp.dialog.SelectDayFragment;
import com.fenlano.android.hayyloapp.dialog.TimePickerNewActivity;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.UiUtils;
import com.fenlano.android.hayyloapp.view.ArimoRegularEditText;
import com.fenlano.android.hayyloapp.view.ArimoRegularTextView;
import com.fenlano.android.hayyloapp.view.LoadingDialog;

/**
 * A new activity reminder: what it is, the days of the week it comes back on (SelectDayFragment
 * writes "Mon, Wed" into the days field and "1#3" into its tag), and the time of day
 * (TimePickerNewActivity writes the morning, midday or evening time into the time field).
 */
public class NewActivityActivity extends BaseActivity implements View.OnClickListener {
    private ArimoRegularEditText edtName, edtDays, edtTime;
    private LoadingDialog loadingDialog;

    @Override
    public ActivityAnimation setTransition() {
        return ActivityAnimation.NONE;
    }

    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_new_activity;
    }

    @Override
    public void initLayout() {
        findViewById(R.id.lnBack).setOnClickListener(this);
        ((ArimoRegularTextView) findViewById(R.id.txtTitle)).setText(R.string.new_activity_txt_title);
        edtName = (ArimoRegularEditText) findViewById(R.id.edtName);
        edtDays = (ArimoRegularEditText) findViewById(R.id.edtDays);
        // Taps on the days and time fields open their pickers instead of the form reading typed
        // values.
        edtDays.setOnClickListener(this);
        edtTime = (ArimoRegularEditText) findViewById(R.id.edtTime);
        edtTime.setOnClickListener(this);
        findViewById(R.id.btnSave).setOnClickListener(this);
        loadingDialog = DialogFactory.createLoadingDialog(this, getString(R.string.progress_bar_txt_content));
        UiUtils.showCompanyLogoForTablet(this, (ImageView) findViewById(R.id.ivUserCompanyLogo));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lnBack) {
            super.onBackPressed();
        } else if (v.getId() == R.id.edtDays) {
            SelectDayFragment pickerDays = SelectDayFragment.newInstance();
            // The picker keeps this field and writes the day names into its text and the day
            // numbers into its tag, which is what save sends.
            pickerDays.setEditText(edtDays);
            pickerDays.show(getFragmentManager(), "days");
        } else if (v.getId() == R.id.edtTime) {
            TimePickerNewActivity pickerTime = TimePickerNewActivity.newInstance();
            pickerTime.setEditText(edtTime);
            pickerTime.show(getFragmentManager(), "time");
        } else if (v.getId() == R.id.btnSave) {
            // The name is checked first; when it is empty, the days and time are not looked at.
            String name = edtName.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                edtName.setError(getString(R.string.reminder_new_txt_name_required));
            } else if (edtDays.getTag() == null || TextUtils.isEmpty(edtTime.getText())) {
                // No day ticked leaves the tag null.
                edtDays.setError(getString(R.string.new_activity_txt_days_required));
            } else {
                NewReminderRequest request = new NewReminderRequest();
                request.setUserID(LoginHelper.getInstance().userId() + "");
                request.setReminderType(NewReminderRequest.TYPE_ACTIVITY);
                request.setReminderName(name);
                // The tag, not the text, is sent: ticking Monday and Wednesday sends "1#3" while
                // the field shows "Mon, Wed".
                request.setReminderDays(edtDays.getTag().toString());
                // The time goes as the text the time picker wrote into the field.
                request.setReminderTime(edtTime.getText().toString());
                // Uses the appointment screen's post, so the network check, loading dialog and
                // return to the reminders menu are the same for both kinds of reminder.
                NewAppointmentActivity.getAPINewReminder(this, loadingDialog, request);
            }
        }
    }

    @Override
    public void onCommonDialogClick(String tag, String which) {

    }
}
