/*
 * Shows a full-screen panel where the user picks a date and a from/to time, then hands the chosen
 * values to a listener when Save is tapped. initView reads the arguments from newInstance and
 * fills three text views, each keeping a display string as its text and a machine value as its
 * tag: "yyyy-MM-dd" for the date and the raw "HH:mm" string for the times. The click handlers read
 * those tags to seed the pickers and to build the values passed to Listener.onTimeSet. Saving does
 * not close the panel; only the back icon dismisses it, and nothing is reported unless setListener
 * was called first.
 */
package com.fenlano.android.hayyloapp.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.util.Constants;
import com.fenlano.android.hayyloapp.util.DataForm;
import com.fenlano.android.hayyloapp.util.DateUtils;

import java.util.Calendar;
import java.util.Date;

public class NonWorkingDayDialog extends DialogFragment implements View.OnClickListener{
    private DataForm dataForm;
    AppCompatButton btnSave;

    private View rootView;

    private String startTime;
    private String endTime;
    private Date date;

    private TextView txtFrom, txtTo, txtTitleActionBar, txtDate;
    private ImageView ivBack;
    private Listener listener;

    /**
     * The date is expected in display form, because initView parses it with "d MMM yyyy", and the
     * times as "HH:mm". Two keys are literals and the end time uses a Constants key, so initView
     * must read each value back with exactly the same key.
     */
    public static NonWorkingDayDialog newInstance(String startTime, String endTime, String date){
        Bundle arguments = new Bundle();
        arguments.putString("key_date_display", date);
        arguments.putString("key_start_time", startTime);
        arguments.putString(Constants.AvailabilityWorker.KEY_END_TIME, endTime);

        NonWorkingDayDialog fragment = new NonWorkingDayDialog();
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.AppDialog_Panel);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_non_working_day, container, false);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        txtTitleActionBar = (TextView) rootView.findViewById(R.id.txtTitleActionBar);
        txtTitleActionBar.setText(getString(R.string.title_add_time2));

        txtFrom = (TextView) rootView.findViewById(R.id.txtFrom);
        txtFrom.setOnClickListener(this);

        txtTo = (TextView) rootView.findViewById(R.id.txtTo);
        txtTo.setOnClickListener(this);

        btnSave = (AppCompatButton) rootView.findViewById(R.id.btnSave);
        btnSave.setOnClickListener(this);

        txtDate = (TextView) rootView.findViewById(R.id.txtDate);
        txtDate.setOnClickListener(this);

        // The date is parsed from its display text, which is shown unchanged, while the tag holds
        // the canonical "yyyy-MM-dd" form that the date click handler parses again.
        dataForm = new DataForm(getArguments());
        if (dataForm.containsKey("key_date_display")) {
            String dateDisplay = dataForm.getString("key_date_display");
            date = DateUtils.dateFromStringSuffix(dateDisplay, "d MMM yyyy");
            txtDate.setText(dateDisplay);
            txtDate.setTag(DateUtils.dateToString(date, "yyyy-MM-dd"));
        }
        if (dataForm.containsKey("key_start_time")) {
            startTime = dataForm.getString("key_start_time");
            // A null or empty start time falls back to "00:00", so the tag always holds a value
            // that getHour and getMinute can split on the colon.
            startTime = startTime != null && startTime.length() > 0 ? startTime : "00:00";
            getTimeIntent(txtFrom, startTime);
        }
        if (dataForm.containsKey(Constants.AvailabilityWorker.KEY_END_TIME)) {
            endTime = dataForm.getString(Constants.AvailabilityWorker.KEY_END_TIME);
            endTime = endTime != null && endTime.length() > 0 ? endTime : "00:00";
            getTimeIntent(txtTo, endTime);
        }

        ivBack = (ImageView) rootView.findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);

    }

    /**
     * Displays the time rounded up to the next 15-minute step in lowercase 12-hour form, while the
     * tag keeps the unrounded input. For example, "09:07" gives 7/15 = 0.47, ceil 1, 15 minutes,
     * so "9:15 am". "09:50" gives ceil(3.33) = 4, 60 minutes, which a lenient Calendar rolls over
     * to "10:00 am".
     */
    public void getTimeIntent(TextView textView, String endTime){
        String tempStartTime = "00:00";
        if (!TextUtils.isEmpty(endTime) && endTime.length() > 0) {
            Date dateTime = DateUtils.dateFromString(endTime, "HH:mm");
            Calendar cal = Calendar.getInstance();
            cal.setTime(dateTime);
            int minutes = cal.get(Calendar.MINUTE);
            // snap minutes to a 15-minute step
            float value = minutes / 15f;
            value = (int) Math.ceil(value) * 15;
            cal.set(Calendar.MINUTE, (int) value);
            dateTime = cal.getTime();
            tempStartTime = DateUtils.dateToString(dateTime, "h:mm a");
        }
        // toLowerCase turns the AM/PM marker into "am"/"pm". When the input is empty, the "00:00"
        // fallback is shown as it is.
        textView.setText(tempStartTime.toLowerCase());
        textView.setTag(endTime);
    }

    @Override
    public void onClick(View view) {
        // Each time picker is seeded from the tag, that is from the unrounded "HH:mm" value, and
        // not from the rounded text on screen.
        if (view.getId() == R.id.txtFrom){
            TimePickerAvailability timePickerDefault = new TimePickerAvailability();
            int startHour = getHour(txtFrom.getTag().toString());
            int startMin = getMinute(txtFrom.getTag().toString());
            timePickerDefault.setDefaultHour(startHour);
            timePickerDefault.setDefaultMinuter(startMin);
            timePickerDefault.setTextView(txtFrom);
            timePickerDefault.show(getFragmentManager(), "Time");
        } else if (view.getId() == R.id.txtTo){
            TimePickerAvailability timePickerDefault = new TimePickerAvailability();
            int endHour = getHour(txtTo.getTag().toString());
            int endMin = getMinute(txtTo.getTag().toString());
            timePickerDefault.setDefaultHour(endHour);
            timePickerDefault.setDefaultMinuter(endMin);
            timePickerDefault.setTextView(txtTo);
            timePickerDefault.show(getFragmentManager(), "Time");
        } else if (view.getId() == R.id.txtDate){
            // The tag is parsed again here, and the date picker opens only when that parse gives a
            // date. The value format set below is the same pattern, so the tag stays in a form
            // this branch can read.
            date = DateUtils.dateFromStringSuffix(txtDate.getTag().toString(), "yyyy-MM-dd");
            if (date != null){
                DatePickerDialogDefault dpdd = DatePickerDialogDefault.newInstance(date.getTime());
                dpdd.setDisplayFormat("dd'%s' MMM yyyy");
                dpdd.setValueFormat("yyyy-MM-dd");
                dpdd.setTextView(txtDate);
                dpdd.show(getFragmentManager(), "Date");
            }
        } else if (view.getId() == R.id.btnSave) {
            // Reports the three tag values as they are, and the dialog stays open afterwards.
            if (listener != null) {
                listener.onTimeSet(txtDate.getTag().toString(), txtFrom.getTag().toString(), txtTo.getTag().toString());
            }
        } else if (view.getId() == R.id.ivBack) {
            dismiss();
        }
    }

    /**
     * Both helpers split an "HH:mm" string on the colon, so "09:30" gives hour 9 and minute 30. A
     * value with no colon throws ArrayIndexOutOfBoundsException, and non-digit parts throw
     * NumberFormatException.
     */
    private int getMinute(String startTime){
        String[] times = startTime.split(":");
        return Integer.parseInt(times[1]);
    }

    private int getHour(String startTime){
        String[] times = startTime.split(":");
        return Integer.parseInt(times[0]);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        public void onTimeSet(String date, String startTime, String endTime);
    }
}
