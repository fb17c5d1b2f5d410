/*
 * Lets a worker enter or edit the time spent, travel, expenses and notes for a request, then posts
 * them as an add-time request. initView fills the fields from the launching intent's extras,
 * taking values from individual keys or from a parcelled shift record, and picks add or edit
 * wording. The spent time is kept in two forms: "H hrs M min" text for display, and a
 * decimal-hours tag such as "2.50" that isValid and the request body read. splitTime holds that
 * tag split at the dot, so the picker can reopen on the last value. Submitting shows a loading
 * dialog and queues the request; on success a done dialog appears, and a delayed handler dismisses
 * it and navigates to one of two result screens.
 */
package com.fenlano.android.hayyloapp.activity;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlano.android.hayyloapp.BaseActivity;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.AddTimeWorkerRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ManagesShiftResponse;
import com.fenlano.android.hayyloapp.dialog.DialogFactory;
import com.fenlano.android.hayyloapp.dialog.DoneDialogFragment;
import com.fenlano.android.hayyloapp.dialog.TimePickerAddTime;
import com.fenlano.android.hayyloapp.util.DataForm;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.Navigator;
import com.fenlano.android.hayyloapp.view.ArimoRegularEditText;
import com.fenlano.android.hayyloapp.view.ArimoRegularTextView;
import com.fenlano.android.hayyloapp.view.ArimoRegularTextViewDrawable;
import com.fenlano.android.hayyloapp.view.LoadingDialog;

public class AddEditTimeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivBack;
    private Button btnSubmit;
    private ArimoRegularTextView txtEstimateDay, txtSpentTime;
    private ArimoRegularEditText edtClientTravel;
    private EditText edtExpensesDescription, edtDistance, edtCost, edtNotes;
    /**
     * Whole hours and hundredths of an hour of the current spent time, e.g. {"2", "50"} for 2.50.
     * It is null until a duration is loaded or picked.
     */
    private String[] splitTime;
    private TextView txtTitleActionBar;
    private ArimoRegularTextViewDrawable txtNoteActionBar;
    private String clientName;
    private String service;
    private DataForm dataForm;
    /**
     * messageDialog is the done-dialog text chosen from "key_add_time". It stays null when that
     * extra is absent.
     */
    private String requestId, messageDialog;
    private LoadingDialog loadingDialog;
    private DoneDialogFragment doneDialogFragment;


    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_request_worker_add_edit_times;
    }

    @Override
    public void initLayout() {
        initView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBack) {
            super.onBackPressed();
        } else if (v.getId() == R.id.txtEstimateDay) {
            // The estimate day is display only
        } else if (v.getId() == R.id.txtSpentTime) {
            TimePickerAddTime timePickerDialogFragment = new TimePickerAddTime();
            timePickerDialogFragment.show(getFragmentManager(), "dialogDefault");
            // The second part is hundredths of an hour, so it is mapped back to minutes before
            // reaching the picker; "50" becomes 30.
            if (splitTime != null && splitTime.length > 0) {
                timePickerDialogFragment.setDefaultHour(Integer.parseInt(splitTime[0]));
                timePickerDialogFragment.setDefaultMinuter(Integer.parseInt(getMinuteKeyFormat(splitTime[1])));
            }
            timePickerDialogFragment.setListenerTime(new TimePickerAddTime.ListenerTime() {
                @Override
                public void onReturnTimeListener(String timeHour, String timeMinute) {
                    // Picking 2 and 15 shows "2 hrs 15 min".
                    String remindMeMin = String.format("%s hrs %s min", timeHour, timeMinute);
                    txtSpentTime.setText(remindMeMin);
                    // The tag gets the decimal form, "2.25" for the same pick. splitTime is
                    // refreshed from it so the next opening starts there.
                    String spentTime = String.format("%s.%s", timeHour, getMinuteValueFormat(timeMinute));
                    splitTime = spentTime.split("\\.");
                    txtSpentTime.setTag(spentTime);
                }
            });

        } else if (v.getId() == R.id.btnSubmit) {
            // A submit needs both a request id in the extras and a nonzero spent time. Otherwise
            // only the validation alert is shown.
            if (dataForm.containsKey("key_request_id") && isValid()) {
                requestId = dataForm.getString("key_request_id");
                getAPI(requestId);
            } else
                DialogFactory.showAlertDialogOk(getContext(), getString(R.string.add_edit_time_dialog_message_valid));
        }
    }

    /**
     * False when no time was ever set. A pick of 0 hrs 0 min gives the tag "0.0", which parses to
     * 0 and also fails.
     */
    public boolean isValid() {
        if (txtSpentTime.getTag() == null)
            return false;
        float value = Float.parseFloat((String) txtSpentTime.getTag());
        return value != 0;
    }

    // Converts picked minutes to the decimal fraction of an hour
    public String getMinuteValueFormat(String minute) {
        // Only quarter-hour steps are distinguished: "15" gives "25", so 2 h 15 min is sent as
        // 2.25. Every other input, "45" included, falls through to "75".
        switch (minute) {
            case "0":
                return "0";
            case "15":
                return "25";
            case "30":
                return "50";
            default:
                return "75";
        }
    }

    // Converts a decimal fraction of an hour back to minutes
    public String getMinuteKeyFormat(String minute) {
        // Both "0" and "00" mean a whole hour. Any fraction not listed, "75" included, comes back
        // as 45 minutes.
        switch (minute) {
            case "0":
            case "00":
                return "0";
            case "25":
                return "15";
            case "50":
                return "30";
            default:
                return "45";
        }
    }

    /**
     * Binds the views and registers the clickable ones, then loads the extras. Blocks that run
     * later overwrite earlier ones, so a parcelled shift's non-empty values replace those from the
     * separate keys.
     */
    private void initView() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        txtEstimateDay = (ArimoRegularTextView) findViewById(R.id.txtEstimateDay);
        txtEstimateDay.setOnClickListener(this);
        edtExpensesDescription = (EditText) findViewById(R.id.edtExpensesDescription);
        txtSpentTime = (ArimoRegularTextView) findViewById(R.id.txtSpentTime);
        txtSpentTime.setOnClickListener(this);
        edtDistance = (EditText) findViewById(R.id.txtDistance);
        edtCost = (EditText) findViewById(R.id.edtCost);
        edtNotes = (EditText) findViewById(R.id.edtNotes);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
        txtTitleActionBar = (TextView) findViewById(R.id.txtTitleActionBar);
        txtNoteActionBar = (ArimoRegularTextViewDrawable) findViewById(R.id.txtNoteActionBar);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        edtClientTravel = (ArimoRegularEditText) findViewById(R.id.edtClientTravel);

        // Every later read of launch data goes through this wrapper around the intent extras.
        dataForm = new DataForm(getIntent());

        if (dataForm.containsKey("key_start_time"))
            txtEstimateDay.setText(dataForm.getString("key_start_time"));

        // The duration arrives in decimal hours; "1.75" is shown as "1 hrs 45 min" and kept as the
        // tag.
        if (dataForm.containsKey("key_duration")) {
            String duration = dataForm.getString("key_duration");
            splitTime = duration.split("\\.");
            txtSpentTime.setTag(duration);
            txtSpentTime.setText(String.format("%s hrs %s min", splitTime[0], getMinuteKeyFormat(splitTime[1])));
        }

        if (dataForm.containsKey("key_travel"))
            edtDistance.setText(String.valueOf(dataForm.getKeyFloatException("key_travel")));

        if (dataForm.containsKey("key_client_travel"))
            edtClientTravel.setText(String.valueOf(dataForm.getKeyFloatException("key_client_travel")));

        if (dataForm.containsKey("key_expense_description"))
            edtExpensesDescription.setText(dataForm.getString("key_expense_description"));

        if (dataForm.containsKey("key_expense_cost"))
            edtCost.setText(dataForm.getString("key_expense_cost"));

        if (dataForm.containsKey("key_worker_note"))
            edtNotes.setText(dataForm.getString("key_worker_note"));

        // Unlike the other fields, notes are always written from the shift. A null note clears any
        // text loaded from "key_worker_note".
        if (dataForm.containsKey("key_shift_data")) {
            ManagesShiftResponse.ShiftData shiftData = (ManagesShiftResponse.ShiftData) dataForm.getParcelable("key_shift_data");
            if (shiftData != null) {
                if (!TextUtils.isEmpty(shiftData.getTimeSpent())) {
                    splitTime = shiftData.getTimeSpent().split("\\.");
                    txtSpentTime.setTag(shiftData.getTimeSpent());
                    txtSpentTime.setText(String.format("%s hrs %s min", splitTime[0], getMinuteKeyFormat(splitTime[1])));
                }

                if (!TextUtils.isEmpty(shiftData.getTravelDistance()))
                    edtDistance.setText(String.valueOf(shiftData.getTravelDistance()));

                if (!TextUtils.isEmpty(shiftData.getExpensesCost()))
                    edtCost.setText(String.valueOf(shiftData.getExpensesCost()));

                if (!TextUtils.isEmpty(shiftData.getClientTravel()))
                    edtClientTravel.setText(String.valueOf(shiftData.getClientTravel()));

                edtNotes.setText(shiftData.getNotes() != null ? String.valueOf(shiftData.getNotes()) : "");

                if (!TextUtils.isEmpty(shiftData.getExpensesDescription()))
                    edtExpensesDescription.setText(shiftData.getExpensesDescription());
            }
        }

        // The value "key_add_time" selects add mode and any other value selects edit mode.
        if (dataForm.containsKey("key_add_time")) {
            String keyAction = dataForm.getString("key_add_time");
            if (keyAction.equals("key_add_time")) {
                txtTitleActionBar.setText("Add Times & Expenses");
                btnSubmit.setText("Submit for Approval");
                messageDialog = getString(R.string.add_edit_time_dialog_message_add);
            } else {
                txtTitleActionBar.setText("Edit Times & Expenses");
                btnSubmit.setText("Update & Submit for Approval");
                messageDialog = getString(R.string.add_edit_time_dialog_message_edit);
            }
        }

        // The subtitle reads "service - client" and is set only when both extras exist.
        if (dataForm.containsKey("key_service") && dataForm.containsKey("key_client_name")) {
            service = dataForm.getString("key_service");
            clientName = dataForm.getString("key_client_name");
            txtNoteActionBar.setText(String.format("%s - %s", service, clientName));
        }

        // Created once and reused for every submit. onDestroy releases it.
        loadingDialog = DialogFactory.createLoadingDialog(getContext(), getString(R.string.progress_bar_txt_content));
    }

    @Override
    public void onCommonDialogClick(String dialogTag, String action) {

    }

    /**
     * The body is built when the request is created, so it holds the field values at the moment of
     * submitting. The response is parsed into a ResponseContainer.
     */
    private void getAPI(final String requestId) {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        GsonRequest getRequestAPI = new GsonRequest<>(Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(getContext(), HttpSharedPreference.BaseAPIKind.ADD_TIME_WORKER),
                ResponseContainer.class, null, prepareAddTimeWorkerRequest(requestId), new Response.Listener<ResponseContainer>() {
            @Override
            public void onResponse(final ResponseContainer response) {
                try {
                    loadingDialog.hide();
                    // Errors the server reports inside a parsed response are handled here.
                    // Transport and parse failures go to onErrorResponse below.
                    if (response.hasError()) {
                        HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getContext(), response);
                    } else {
                        // Show the done dialog
                        doneDialogFragment = DoneDialogFragment.newInstance();
                        doneDialogFragment.setDrawableDone(getContext(), com.fenlano.android.hayyloapp.R.drawable.check_red_selected);
                        doneDialogFragment.setTextDone(messageDialog);
                        doneDialogFragment.setTextMarginTop(getResources().getDimensionPixelSize(R.dimen.add_edit_time_dialog_margin_top));
                        doneDialogFragment.show(getFragmentManager(), "doneDialogFragment");
                        // The navigation that follows a success is scheduled here.
                        progressDialog();
                    }
                } catch (Exception e) {
                    // An exception while hiding the loader or showing the dialog is only printed,
                    // and then no navigation is scheduled.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (loadingDialog != null)
                    loadingDialog.hide();
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getContext(), error);
            }
        });
        VolleyHelper.getInstance(getContext()).addToRequestQueue(getRequestAPI, "TAG_NAME_GET_REQUESTS_DETAIL");
    }

    /**
     * After 1000 ms it closes the done dialog. It opens the manage-shift result when "key_view_id"
     * is "view_shift", and the worker request-detail result otherwise.
     */
    private void progressDialog() {
        int mTimeDialog = 1000;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (doneDialogFragment != null) {
                    doneDialogFragment.dismiss();
                    if (dataForm.containsKey("key_view_id")
                            && dataForm.getString("key_view_id").equals("view_shift")) {
                        Navigator.openManageShiftResult(AddEditTimeActivity.this);
                    } else
                        Navigator.openRequestDetailWorkerResult(AddEditTimeActivity.this);
                }
            }
        }, mTimeDialog);
    }

    /**
     * Appending "" turns the ids into text; a null request id becomes "null".
     */
    private AddTimeWorkerRequest prepareAddTimeWorkerRequest(String requestId) {
        AddTimeWorkerRequest addTimeWorkerRequest = new AddTimeWorkerRequest();
        addTimeWorkerRequest.setRequestID(requestId + "");
        addTimeWorkerRequest.setUserID(LoginHelper.getInstance().userId() + "");
        // The decimal tag is sent, e.g. "2.25" for 2 h 15 min.
        addTimeWorkerRequest.setTimeSpent((String) txtSpentTime.getTag());

        // An empty cost falls back to the hint text, and the field is left unset when both are
        // empty or the text is not a number. The float round trip normalises the text, so "5" is
        // sent as "5.0".
        String strCost = edtCost.getText().toString().length() > 0 ? edtCost.getText().toString() :
                edtCost.getHint().toString();
        if (strCost.length() > 0) {
            try {
                addTimeWorkerRequest.setExpensesCost(String.valueOf(Float.parseFloat(strCost)));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // Distance follows the same fallback and parsing rules as cost above.
        String strDistance = edtDistance.getText().toString().length() > 0 ?
                edtDistance.getText().toString() : edtDistance.getHint().toString();
        if (strDistance.length() > 0) {
            try {
                addTimeWorkerRequest.setTravelDistance(String.valueOf(Float.parseFloat(strDistance)));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // A parcelled shift's id takes precedence over "key_shift_id". With neither present, the
        // shift id is not set.
        if (dataForm.containsKey("key_shift_data"))
            addTimeWorkerRequest.setShiftID(((ManagesShiftResponse.ShiftData) dataForm.getParcelable("key_shift_data")).getShiftID());
        else if (dataForm.containsKey("key_shift_id"))
            addTimeWorkerRequest.setShiftID(dataForm.getString("key_shift_id"));

        // These three are sent as typed, possibly empty, without any parsing.
        addTimeWorkerRequest.setExpensesDescription(edtExpensesDescription.getText().toString());
        addTimeWorkerRequest.setNotes(edtNotes.getText().toString());
        addTimeWorkerRequest.setClientTravel(edtClientTravel.getText().toString());
        return addTimeWorkerRequest;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving the activity's window.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Anonymous listeners call this to get the activity, since inside them "this" means the
     * listener.
     */
    @NonNull
    private AddEditTimeActivity getContext() {
        return AddEditTimeActivity.this;
    }

    @Override
    public ActivityAnimation setTransition() {
        return ActivityAnimation.NONE;
    }
}
