/*
 * Edits the start and end of one day's availability and saves them to the app-front API. Each time
 * label keeps the raw 24-hour text, such as "08:00", as its tag, while its visible text is a
 * rounded 12-hour form. The tags seed the time pickers opened by tapping a label, fill the update
 * request and are handed to the listener after a successful save. The listener is a plain field
 * set by newInstance, and a loading dialog shows while the POST runs.
 */
package com.fenlano.android.hayyloapp.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.UpdateAvailabilityRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainerArray;
import com.fenlano.android.hayyloapp.util.Constants;
import com.fenlano.android.hayyloapp.util.DataForm;
import com.fenlano.android.hayyloapp.util.DateUtils;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.view.ArimoRegularButton;
import com.fenlano.android.hayyloapp.view.LoadingDialog;

import java.util.Calendar;
import java.util.Date;

public class AvailabilityDialog extends DialogFragment implements View.OnClickListener {
    private TextView txtNameDay, txtTitleActionBar, txtFrom, txtTo;
    protected ImageView ivBack;
    private ArimoRegularButton btnSave;

    private View rootView;

    private Listener listener;
    private DataForm dataForm;

    private LoadingDialog loadingDialog;

    /**
     * The listener is attached directly rather than stored in the arguments. The four strings go
     * into the arguments, and initView reads them back.
     */
    public static AvailabilityDialog newInstance(String nameDay, String startTime, String endTime, String availDay, Listener mListener) {
        Bundle args = new Bundle();
        args.putString(Constants.AvailabilityWorker.KEY_NAME_DAY, nameDay);
        args.putString(Constants.AvailabilityWorker.KEY_START_TIME, startTime);
        args.putString(Constants.AvailabilityWorker.KEY_END_TIME, endTime);
        args.putString(Constants.AvailabilityWorker.KEY_AVAIL_DAY, availDay);
        AvailabilityDialog dialog = new AvailabilityDialog();
        dialog.setListener(mListener);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the frameless panel style applies before the dialog is built.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppDialog_Panel);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_availability, container, false);
        initView(rootView);
        return rootView;
    }

    private void initView(View view) {
        txtTitleActionBar = (TextView) view.findViewById(R.id.txtTitleActionBar);
        // The title is always this fixed string; no argument controls it.
        txtTitleActionBar.setText(getString(R.string.care_recipient_btn_edit));
        txtFrom = (TextView) view.findViewById(R.id.txtFrom);
        txtFrom.setOnClickListener(this);
        txtTo = (TextView) view.findViewById(R.id.txtTo);
        txtTo.setOnClickListener(this);
        btnSave = (ArimoRegularButton) view.findViewById(R.id.btnSave);
        btnSave.setOnClickListener(this);
        txtNameDay = (TextView) view.findViewById(R.id.txtNameDay);
        dataForm = new DataForm(getArguments());
        if (dataForm.containsKey(Constants.AvailabilityWorker.KEY_NAME_DAY)) {
            txtNameDay.setText(dataForm.getString(Constants.AvailabilityWorker.KEY_NAME_DAY));
        }
        if (dataForm.containsKey(Constants.AvailabilityWorker.KEY_START_TIME)) {
            String strfrom = dataForm.getString(Constants.AvailabilityWorker.KEY_START_TIME);
            // A blank or null start time falls back to 08:00, which shows as "8:00 am".
            if (strfrom == null || strfrom.length() <= 0) {
                strfrom = "08:00";
            }
            getTimeIntent(txtFrom, strfrom);

        }
        if (dataForm.containsKey(Constants.AvailabilityWorker.KEY_END_TIME)) {
            String strto = dataForm.getString(Constants.AvailabilityWorker.KEY_END_TIME);
            // A blank or null end time falls back to 16:00, which shows as "4:00 pm".
            if (strto == null || strto.length() <= 0) {
                strto = "16:00";
            }
            getTimeIntent(txtTo, strto);
        }
        // Built here, so callApiUpdateAvailability depends on initView having run first.
        loadingDialog = DialogFactory.createLoadingDialog(getActivity(), getString(R.string.progress_bar_txt_content));
        ivBack = (ImageView) view.findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
    }

    /**
     * Sets a label from 24-hour "HH:mm" text. Minutes are rounded up to a multiple of 15 and the
     * time is shown as lowercase "h:mm a", while the unrounded input is kept as the tag. For
     * "10:53", ceil(53/15)=4 gives 60 minutes, which the lenient Calendar carries into the hour,
     * so the label reads "11:00 am" but the tag stays "10:53".
     */
    public void getTimeIntent(TextView textView, String value) {
        // Empty input leaves "00:00" as the text, and the tag is still set to the empty value.
        String s = "00:00";
        if (!TextUtils.isEmpty(value) && value.length() > 0) {
            Date date = DateUtils.dateFromString(value, "HH:mm");
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            int minutes = cal.get(Calendar.MINUTE);
            int roundingMultiple = 15;
            // round up to the next quarter hour
            minutes = (int) Math.ceil(minutes / (double) roundingMultiple) * roundingMultiple;

            cal.set(Calendar.MINUTE, minutes);
            s = DateUtils.dateToString(cal.getTime(), "h:mm a");
        }
        // Lowercasing turns the AM/PM marker into "am" or "pm".
        textView.setText(s.toLowerCase());
        textView.setTag(value);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txtFrom) {
            TimePickerAvailability timePickerAvailability = new TimePickerAvailability();
            // The picker is seeded from the tag, not the rounded label text, so the tag must hold
            // colon-separated hour and minute text.
            int hour = getHour(txtFrom.getTag().toString());
            int minus = getMinute(txtFrom.getTag().toString());
            timePickerAvailability.setDefaultHour(hour);
            timePickerAvailability.setDefaultMinuter(minus);
            timePickerAvailability.setTextView(txtFrom);
            timePickerAvailability.show(getFragmentManager(), "Time");
        } else if (v.getId() == R.id.txtTo) {
            TimePickerAvailability timePickerAvailability = new TimePickerAvailability();
            int hour = getHour(txtTo.getTag().toString());
            int minus = getMinute(txtTo.getTag().toString());
            timePickerAvailability.setDefaultHour(hour);
            timePickerAvailability.setDefaultMinuter(minus);
            timePickerAvailability.setTextView(txtTo);
            timePickerAvailability.show(getFragmentManager(), "Time");
        } else if (v.getId() == R.id.btnSave) {
            // Save does nothing unless a day key was passed in.
            if (dataForm.containsKey(Constants.AvailabilityWorker.KEY_AVAIL_DAY)) {
                callApiUpdateAvailability(dataForm.getString(Constants.AvailabilityWorker.KEY_AVAIL_DAY));
            }
        } else if (v.getId() == R.id.ivBack) {
            dismiss();
        }
    }

    /**
     * Posts the day key and both tags. On success the listener gets the tag strings, not the
     * rounded labels, before both dialogs close.
     */
    private void callApiUpdateAvailability(final String availDay) {
        loadingDialog.show();
        GsonRequest<ResponseContainerArray> callPostAPIByUpdateAvailabilityUserId = new GsonRequest<>(
                Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(getActivity(), HttpSharedPreference.BaseAPIKind.AVAILABILITY_UPDATE),
                ResponseContainerArray.class, null, prepareUpdateAvailabilityRequest(availDay),
                new Response.Listener<ResponseContainerArray>() {
                    @Override
                    public void onResponse(ResponseContainerArray response) {
                        try {
                            // Hidden before the response is examined, so the loading dialog is out
                            // of sight on both the error and the success path.
                            loadingDialog.hide();
                            if (response.hasError()) {
                                HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getActivity(), response);
                            } else {
                                if(listener != null){
                                    if(txtFrom.getTag().toString() != null && txtTo.getTag().toString() != null)
                                        listener.onTimeSet(txtFrom.getTag().toString(), txtTo.getTag().toString());
                                }
                                loadingDialog.dismiss();
                                dismiss();
                            }
                        } catch (Exception ex) {
                            // Exceptions thrown while handling the response, including any from
                            // the listener, are printed and caught here, and this dialog stays
                            // open.
                            ex.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On network errors the dialog stays open with its current times, so Save
                        // can be tried again.
                        loadingDialog.hide();
                        HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getActivity(), error);
                    }
                });
        VolleyHelper.getInstance(getActivity()).addToRequestQueue(callPostAPIByUpdateAvailabilityUserId, "TAG_NAME_AVAILABILITY");
    }

    private UpdateAvailabilityRequest prepareUpdateAvailabilityRequest(String availDay) {
        UpdateAvailabilityRequest request = new UpdateAvailabilityRequest();

        // Concatenating with an empty string turns the user id into text.
        request.setUserID("" + LoginHelper.getInstance().userId());
        request.setAvaiDayKey(availDay);
        if (txtFrom.getTag().toString() != null)
            request.setAvaiFrom(txtFrom.getTag().toString());
        if (txtTo.getTag().toString() != null)
            request.setAvaiTo(txtTo.getTag().toString());
        return request;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Receives the raw from and to tag strings after the server accepts the update.
     */
    public interface Listener {
        void onTimeSet(String fromTime, String toTime);
    }

    /**
     * Splits on the colon and parses the second field, so "16:45" gives 45. Text without a colon,
     * or without a number after it, throws.
     */
    private int getMinute(String time) {
        return Integer.parseInt(time.split(":")[1]);
    }

    /**
     * Parses the field before the colon, so "16:45" gives 16 and "8:05" gives 8.
     */
    private int getHour(String time) {
        return Integer.parseInt(time.split(":")[0]);
    }
}
