/*
 * Shows one shift's details from the fragment arguments, lets the worker pick the hours worked,
 * loads the travel distance from the server and hands all entered values to the hosting activity
 * for confirmation. initLayout binds the views and then fills them from a DataForm built over the
 * arguments. onResume posts the travel request each time the fragment resumes, and a successful
 * reply fills txtTravel and stores the distance in its tag. The worked time is kept as a
 * decimal-hours string such as "2.25", both as txtTimeWorked's tag and split into splitTime. The
 * time picker rewrites both, and submit reads the tags and the two text fields.
 */
package com.fenlano.android.hayyloapp.fragment.addEditTime;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.activity.AbsSubActivity;
import com.fenlano.android.hayyloapp.activity.AddEditTimeWorkerActivity;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.ShiftTaskTravelRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ShiftTravelKM;
import com.fenlano.android.hayyloapp.dialog.DialogFactory;
import com.fenlano.android.hayyloapp.dialog.DoneDialogFragment;
import com.fenlano.android.hayyloapp.dialog.TimePickerAddTime;
import com.fenlano.android.hayyloapp.fragment.BaseFragment;
import com.fenlano.android.hayyloapp.util.DataForm;
import com.fenlano.android.hayyloapp.util.KeyboardWatcher;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.UiUtils;
import com.fenlano.android.hayyloapp.util.Utility;
import com.fenlano.android.hayyloapp.view.CircularNetworkImageView;
import com.fenlano.android.hayyloapp.view.LoadingDialog;

public class AddTimeWorkerFragment extends BaseFragment implements View.OnClickListener,
        KeyboardWatcher.OnKeyboardToggleListener {

    private EditText edtClientTravel, edtProcessNote;
    private ImageView ivBack;
    private TextView txtTitleActionBar, txtCategory, txtTime, txtCustomer, txtTimeWorked, txtTravel;
    private CircularNetworkImageView ivAvatar;
    private Button btnSubmit;
    private LoadingDialog loadingDialog;
    private DoneDialogFragment doneDialogFragment;

    /**
     * Clicks that come 800 ms or less after the previous click, on any of the listened views, are
     * dropped in onClick.
     */
    private static final long MIN_CLICK_INTERVAL = 800;
    private long mLastClickTime;
    private DataForm dataForm;
    /**
     * The duration split on the dot: whole hours in [0] and, when present, the fraction in
     * hundredths in [1]; the picker reads it for its defaults and replaces it after a pick.
     */
    private String[] splitTime;

    public static AddTimeWorkerFragment newInstance(Bundle bundle) {
        AddTimeWorkerFragment fragment = new AddTimeWorkerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_request_worker_add_edit_times_2;
    }
    @Override
    protected int setImageHeaderResourceId() {
        return 0;
    }

    @Override
    protected void initLayout(View view) {
        initView(view);
        initData();
    }

    private void initView(View view){
        txtTitleActionBar = (TextView) view.findViewById(R.id.txtTitleActionBar);
        ivBack = (ImageView) view.findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        edtClientTravel = (EditText) view.findViewById(R.id.edtClientTravel);
        edtProcessNote = (EditText) view.findViewById(R.id.edtProcessNote);
        txtCategory = (TextView) view.findViewById(R.id.txtCategory);
        txtTime = (TextView) view.findViewById(R.id.txtTime);
        txtCustomer = (TextView) view.findViewById(R.id.txtCustomer);
        txtTimeWorked = (TextView) view.findViewById(R.id.txtTimeWorked);
        txtTravel = (TextView) view.findViewById(R.id.txtTravel);
        txtTimeWorked.setOnClickListener(this);
        ivAvatar = (CircularNetworkImageView) view.findViewById(R.id.ivAvatar);
        btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
        /*Loading dialog instance*/
        loadingDialog = DialogFactory.createLoadingDialog(getContext(),
                getString(R.string.progress_bar_txt_content));
    }

    private void initData(){
        dataForm = new DataForm(getArguments());
        txtTitleActionBar.setText(getString(R.string.add_edit_time2_title));
        txtCategory.setText(dataForm.getString("key_request_name"));
        txtTime.setText(dataForm.getString("key_start_time"));
        txtCustomer.setText(dataForm.getString("key_client_name"));
        // The duration is in decimal hours, such as "1.5" or "2.25"; the raw string is kept as the
        // tag so isValid and submit read the same value that was split.
        String duration = dataForm.getString("key_duration");
        splitTime = duration.split("\\.");
        txtTimeWorked.setTag(duration);
        // Example: "2.25" splits to ["2","25"], hour 2 takes "hrs" and "25" maps to "15", showing
        // "2 hrs 15 mins"; with no dot, as in "3", the else branch shows "3 hrs 0 min".
        if(splitTime.length > 1){
            int time = Integer.parseInt(splitTime[0]);
            int minute = Integer.parseInt(getMinuteKeyFormat(splitTime[1]));
            txtTimeWorked.setText(String.format("%s %s %s %s", splitTime[0],
                    (time != 1 ? "hrs" : "hr"), getMinuteKeyFormat(splitTime[1]),
                    (minute != 1 ? "mins" : "min")));
        } else
            txtTimeWorked.setText(String.format("%s hrs %s min", splitTime[0], "0"));

        // fixed size image
        UiUtils.getSizeView(ivAvatar, new UiUtils.Listener() {
            @Override
            public void onGetSizeListener(int width, int height) {
                // Runs when UiUtils reports the avatar's size, so the image is scaled and
                // center-cropped to the view's measured width and height.
                Utility.downloadImageScaleCenterCrop(dataForm.getString("key_avatar"),
                        ivAvatar, R.drawable.avatar_default_gray, ivAvatar.getWidth(), ivAvatar.getHeight());
            }
        });
    }

    /**
     * Turns the fraction of an hour in hundredths into minutes, in quarter-hour steps. Only "0",
     * "00", "25", "50" and "5" (a half hour as a float writes it, "1.5") are matched, and any
     * other value, "75" included, gives "45".
     */
    public String getMinuteKeyFormat(String value){
        switch (value){
            case "00":
            case "0":
                return "0";
            case "25":
                return "15";
            case "5":
            case "50":
                return "30";
        }
        return "45";
    }

    /**
     * Inverse of getMinuteKeyFormat for picker minutes: "0" gives "0", "15" gives "25", "30" gives
     * "50", and any other value gives "75", so 1 hr 30 min is stored as "1.50".
     */
    public String getMinuteValueFormat(String value){
        switch (value){
            case "0":
                return "0";
            case "15":
                return "25";
            case "30":
                return "50";
        }
        return "75";
    }


    /**
     * Shows the loading dialog and posts a ShiftTaskTravelRequest to the travel-km endpoint; on
     * success the distance goes into txtTravel's text and tag, while on an error code or a network
     * error the tag keeps its old value, which stays null until a first success and so blocks
     * submit.
     */
    private void getTravelKm(String shiftID){
        // show loading-popup
        if(loadingDialog != null && !loadingDialog.isShowing()){
            loadingDialog.show();
        }
        GsonRequest reviewHistoryRequest = new GsonRequest<>(Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(getContext(), HttpSharedPreference.BaseAPIKind.CALCULATE_TRAVEL_KM),
                ResponseContainer.class, null, prepareGetTravelRequest(shiftID),
                new Response.Listener<ResponseContainer>() {
                    @Override
                    public void onResponse(ResponseContainer response) {
                        // dismiss this waiting loading-popup
                        try {
                            if (loadingDialog != null)
                                loadingDialog.dismiss();
                            // Exceptions thrown while reading the reply or updating the views are
                            // only printed, which leaves txtTravel unchanged.
                            if(response.hasError()){
                                // handle Response Code error
                                HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(
                                        getActivity(), response);
                            }else {
                                // do update UI
                                ShiftTravelKM data = response.getResponse(ShiftTravelKM.class);
                                txtTravel.setText(getString(R.string.add_edit_time2_travel,
                                        String.valueOf(data.travelKm)));
                                // The tag holds the bare number later passed to startConfirmTask,
                                // and its presence is how submit knows the load succeeded.
                                txtTravel.setTag(String.valueOf(data.travelKm));
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // dismiss this waiting loading-popup
                if (loadingDialog != null)
                    loadingDialog.dismiss();
                // handle VolleyError.
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getActivity(), error);
            }
        });
        VolleyHelper.getInstance(getContext()).addToRequestQueue(reviewHistoryRequest,
                "TAG_NAME_GET_TRAVEL_KM");
    }

    private ShiftTaskTravelRequest prepareGetTravelRequest(String shiftID) {
        ShiftTaskTravelRequest shiftTravelRequest = new ShiftTaskTravelRequest();
        // Concatenating with the empty string turns the user id into the string the request takes.
        shiftTravelRequest.setUserID(""+LoginHelper.getInstance().userId());
        shiftTravelRequest.setShiftID(shiftID);
        return shiftTravelRequest;
    }

    /**
     * True only when the stored decimal hours parse to a non-zero value, so picking 0 hrs 0 min,
     * stored as "0.0", fails; a tag that isn't a number makes parseFloat throw.
     */
    public boolean isValid(){
        return (Float.parseFloat((String)txtTimeWorked.getTag()) != 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause nulls the dialog, so it is rebuilt here before getTravelKm tries to show it.
        if(loadingDialog == null){
            loadingDialog = DialogFactory.createLoadingDialog(getContext(), getString(R.string.progress_bar_txt_content));
        }
        // The distance is fetched on every resume, so coming back to this screen reloads it.
        getTravelKm(dataForm.getString("key_shift_id"));
    }

    @Override
    public void onPause() {
        // Both dialogs are dismissed and dropped when the fragment leaves the foreground.
        if(loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if(doneDialogFragment != null){
            doneDialogFragment.dismiss();
            doneDialogFragment = null;
        }
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        // Mis-clicking prevention
        long currentClickTime= SystemClock.uptimeMillis();
        long elapsedTime=currentClickTime-mLastClickTime;
        mLastClickTime=currentClickTime;
        // The timestamp is updated even for a dropped click, so steady rapid tapping stays blocked
        // until there is a gap longer than 800 ms.
        if(elapsedTime<=MIN_CLICK_INTERVAL) {
            return;
        }
        // check view to do
        switch (view.getId()){
            case R.id.ivBack:
                ((AbsSubActivity) getActivity()).onBackPressed();
                break;
            case R.id.txtTimeWorked:
                TimePickerAddTime timePickerAddTime = new TimePickerAddTime();
                timePickerAddTime.show(getActivity().getFragmentManager(), "dialogDefault");
                // The picker starts at the current value, e.g. "1.75" gives hour 1 and minute 45.
                if(splitTime.length > 0){
                    timePickerAddTime.setDefaultHour(Integer.parseInt(splitTime[0]));
                    if(splitTime.length > 1)
                        timePickerAddTime.setDefaultMinuter(Integer.parseInt(getMinuteKeyFormat(splitTime[1])));
                }
                timePickerAddTime.setListenerTime(new TimePickerAddTime.ListenerTime() {
                    @Override
                    public void onReturnTimeListener(String valueTimeHrs,  String valueTimeMin) {
                        txtTimeWorked.setText(String.format("%s %s %s %s", valueTimeHrs,
                                ((Integer.parseInt(valueTimeHrs)) != 1 ? "hrs" : "hr"), valueTimeMin,
                                ((Integer.parseInt(valueTimeMin)) != 1 ? "mins" : "min")));
                        // Example: picking "2" and "15" shows "2 hrs 15 mins" and stores "2.25",
                        // keeping the text, the tag and splitTime in step.
                        String timeFormat = String.format("%s.%s", valueTimeHrs, getMinuteValueFormat(valueTimeMin));
                        splitTime = timeFormat.split("\\.");
                        txtTimeWorked.setTag(timeFormat);
                    }
                });
                break;
            case R.id.btnSubmit:
                // Submitting needs a request id in the arguments, a non-zero duration and a loaded
                // travel distance. If any is missing, the alert is shown.
                if((dataForm.containsKey("key_request_id")) && isValid() && txtTravel.getTag() != null)
                    ((AddEditTimeWorkerActivity) getActivity()).startConfirmTask(txtTimeWorked.getTag().toString(), txtTravel.getTag().toString(),
                            edtClientTravel.getText().toString(), edtProcessNote.getText().toString());
                else
                    DialogFactory.showAlertDialogOk(getContext(), getString(R.string.add_edit_time_dialog_message_valid));
                break;
        }
    }

    @Override
    protected BaseFragment getCurrentFragment() {
        return this;
    }

    /**
     * Keyboard show and hide events have no effect on this screen.
     */
    @Override
    public void onKeyboardShown(int keyboardSize) {

    }

    @Override
    public void onKeyboardClosed() {

    }

    @Override
    public void onCommonDialogClick(String dialogTag, String type) {

    }
}
