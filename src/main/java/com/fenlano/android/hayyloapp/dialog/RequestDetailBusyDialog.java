/*
 * Frameless panel for a scheduling conflict. It shows the conflict title and time from the
 * arguments and lets the user pick a new start time; the end time is derived by adding the request
 * duration in whole hours. Each time view shows a lower-case "h:mma" label and carries the
 * matching "HH:mm" string as its tag, and confirm hands both tags to the Listener. timeDefault
 * holds the current start time and seeds the picker's initial hour and minute.
 */
package com.fenlano.android.hayyloapp.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.util.DataForm;
import com.fenlano.android.hayyloapp.util.DateUtils;
import com.fenlano.android.hayyloapp.view.ArimoRegularButton;
import com.fenlano.android.hayyloapp.view.ArimoRegularTextView;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class RequestDetailBusyDialog extends BasePopupInternetDialogFragment implements View.OnClickListener{

    private ArimoRegularButton btnConfirm;
    private ArimoRegularTextView txtTitleConflict, txtTimeConflict, txtStartTime, txtEndTime;
    private ImageView ivBack;
    private String timeDefault;
    /**
     * Request duration from the arguments; settingTime truncates it to whole hours.
     */
    private float hour = 0f;

    private  Listener listener;

    public void setListener(Listener listener){
        this.listener = listener;
    }

    private View rootView;
    private DataForm dataForm;

    /**
     * All values go in as strings. Start and end times must be "HH:mm" and the duration must parse
     * as a float, as initView and the picker code expect.
     */
    public static RequestDetailBusyDialog newInstance(String titleConflict, String timeConflict, String startTime, String endTime, String requestId, String durration) {
        Bundle args = new Bundle();
        args.putString("request_id", requestId);
        args.putString("title_conflict", titleConflict);
        args.putString("time_confirm", timeConflict);
        args.putString("start_time", startTime);
        args.putString("end_time", endTime);
        args.putString("request_duration", durration);

        RequestDetailBusyDialog dialog = new RequestDetailBusyDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppDialog_Panel);
    }
    @Override public int setLayoutResourceId() {
        return R.layout.dialog_request_detail_worker;
    }
    @Override public void initLayout(View rootView) {
        initView(rootView);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnConfirm){
            if (listener != null){
                // Confirm does nothing unless both tags are set, and it does not dismiss the
                // dialog.
                if (txtStartTime.getTag() != null && txtEndTime.getTag() != null){
                    listener.onTimeSet(txtStartTime.getTag().toString(), txtEndTime.getTag().toString());
                }
            }
        }else if(view.getId() == R.id.txtStartTime){

            final RequestTimePickerAvailability dialog = new RequestTimePickerAvailability();
            // Shown through the activity's framework FragmentManager, not the support one; the
            // default time is set after show().
            dialog.show(getActivity().getFragmentManager(), "Time");

            if(!TextUtils.isEmpty(timeDefault)){
                // Splits timeDefault into hour and minute, so it must hold an "HH:mm" value.
                String[] timeArray = timeDefault.split(":");
                int hour = Integer.parseInt(timeArray[0]);
                int minuter = Integer.parseInt(timeArray[1]);
                dialog.setDefaultHour(hour);
                dialog.setDefaultMinuter(minuter);
            }

            dialog.setListener(new RequestTimePickerAvailability.Listener() {
                @Override
                public void onSetTimeListener(String startTime, String endTime) {
                    // The time the picker reports as endTime becomes the new start, and the end is
                    // that time plus the request duration.
                    timeDefault = endTime;
                    settingTime(txtStartTime, timeDefault, 0);
                    // hour here is the duration field, since the int hour above is local to its if
                    // block.
                    settingTime(txtEndTime, timeDefault, hour);
                }
            });

        }else if (view.getId() == R.id.ivBack){
            dismiss();
        }
    }

    /**
     * Parses "HH:mm", adds the duration's whole hours, then writes the label and the tag. For
     * example, "09:30" with duration 2.5 adds 2, giving tag "11:30" and text "11:30am". Adding
     * past midnight wraps, so "23:00" plus 2 gives "01:00".
     */
    private void settingTime(TextView timeView, String mStartTimeNumber, float hour) {
        Date date = DateUtils.dateFromString(mStartTimeNumber, "HH:mm");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.HOUR_OF_DAY, (int) hour);
        Date dateChange = calendar.getTime();
        String time = DateUtils.dateToString(dateChange, "HH:mm");
        String startTimeString = DateUtils.dateToString(dateChange, "h:mma");
        // Lower-casing turns the AM/PM marker into "am" or "pm" for the default locale.
        timeView.setText(startTimeString.toLowerCase(Locale.getDefault()));
        timeView.setTag(time);
    }

    private void initView(View v) {
        btnConfirm = (ArimoRegularButton) v.findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(this);

        ivBack = (ImageView) v.findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);

        txtTitleConflict = (ArimoRegularTextView) v.findViewById(R.id.txtTitleConflict);
        txtTimeConflict = (ArimoRegularTextView) v.findViewById(R.id.txtTimeConflict);
        txtStartTime = (ArimoRegularTextView) v.findViewById(R.id.txtStartTime);
        txtStartTime.setOnClickListener(this);
        txtEndTime = (ArimoRegularTextView) v.findViewById(R.id.txtEndTime);
        txtEndTime.setOnClickListener(this);

        dataForm = new DataForm(getArguments());
        if (dataForm.containsKey("title_conflict")){
            txtTitleConflict.setText(dataForm.getString("title_conflict"));
        }

        if (dataForm.containsKey("time_confirm")){
            txtTimeConflict.setText(dataForm.getString("time_confirm"));
        }

        // The start time also seeds timeDefault, so the first picker opening starts from it.
        if (dataForm.containsKey("start_time")){
            timeDefault =dataForm.getString("start_time");
            txtStartTime.setText(getTimeFormat("start_time"));
            txtStartTime.setTag(timeDefault);
        }

        if (dataForm.containsKey("end_time")){
            txtEndTime.setText(getTimeFormat("end_time"));
            txtEndTime.setTag(dataForm.getString("end_time"));
        }

        if (dataForm.containsKey("request_duration")){
            // A missing duration leaves hour at 0, so the derived end time equals the start.
            hour = Float.parseFloat(dataForm.getString("request_duration"));
        }
    }

    /**
     * Reformats an "HH:mm" argument as a lower-case "h:mma" label, e.g. "14:05" becomes "2:05pm".
     */
    private String getTimeFormat(String key){
	    Date dateFrom = DateUtils.dateFromString(dataForm.getString(key), "HH:mm");
        return DateUtils.dateToString(dateFrom, "h:mma").toLowerCase();
    }

    public interface Listener {
        void onTimeSet(String mStartTime, String mEndTime);
    }
}
