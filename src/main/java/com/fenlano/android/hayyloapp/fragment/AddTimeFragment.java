/*
 * Loads a shift's time entry, lets the worker edit the time spent and give a rating and comment,
 * and posts the result. initLayout reads the shift id and status from the arguments, then
 * onLoadData posts to the ADD_TIME endpoint. The first response fills the screen through
 * initLayout(AddTime). Choosing a new time re-posts the same request only to refresh the total.
 * Save checks the input, posts to ADD_TIME_FEEDBACK, then shows a success dialog that closes
 * itself and navigates back. The fields valueTimeSpent, valueTotal, hour, min and data carry state
 * between these steps; statusID 3 switches the screen into edit mode.
 */
package com.fenlano.android.hayyloapp.fragment;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlano.android.hayyloapp.FenlanoView;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.AddTimeFeedbackRequest;
import com.fenlano.android.hayyloapp.conn.appfront.request.AddTimeRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.AddTime;
import com.fenlano.android.hayyloapp.dialog.FenlanoDialogFragment;
import com.fenlano.android.hayyloapp.util.DateTimeUtility;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.Utility;
import com.fenlano.android.hayyloapp.view.CustomRatingBar;
import com.fenlano.android.hayyloapp.view.CustomTimePickerDialog;

public class AddTimeFragment extends BaseFragment implements View.OnClickListener, FenlanoView.HasBack,FenlanoView.HasTitle,FenlanoView.HasSubTitle {

    /**
     * Used as the fragment-manager tag when the success dialog is shown.
     */
    private String TAG = getClass().getName();

    /**
     * Replaced in initLayout from the arguments; when "key_shift_id" is missing there the value
     * becomes 0, not this default.
     */
    private int shiftID = 1;
    /**
     * Time spent in decimal hours, for example 1h30 is 1.5. It is sent with both requests, and a
     * value of 0 blocks saving. It is still 0 when the first ADD_TIME request is built.
     */
    private float valueTimeSpent = 0;
    /**
     * Set only from server responses, and only for worker type 1. For other types it stays 0 and
     * is sent as "0.0" with the feedback.
     */
    private float valueTotal = 0;
    /**
     * hour and min hold the picker's current value and seed it the next time the picker opens.
     */
    private int hour = 0;
    /**
     * 3 marks an existing entry being edited. It sets the title to "Edit Your Times", the button
     * label to "Update" and the feedback action type to "2".
     */
    private int statusID = 1;
    private int min = 0;

    /**
     * Stays null until a load response arrives. While null, save clicks are ignored and
     * getSubTitle returns an empty string.
     */
    private AddTime data;

    private TextView date;
    private RelativeLayout layoutClientPlace;
    private TextView clientPlace;
    private RelativeLayout layoutHourlyRate;
    private TextView hourlyRate;
    private TextView timeSpent;
    private RelativeLayout layoutTotal;
    private TextView total;
    private RelativeLayout layoutRatingBar;
    private CustomRatingBar ratingBar;
    private EditText comment;
    private TextView save;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_add_time;
    }

    @Override
    protected int setImageHeaderResourceId() {
        return R.drawable.addtimes_header;
    }

    @Override
    protected void initLayout(View view) {
        // The content stays hidden until initLayout(AddTime) makes it visible, so an offline start
        // leaves the screen empty.
        mRootView.setVisibility(View.GONE);

        mActivity.setCurrentFragment(getCurrentFragment());
        // Without arguments the fragment asks to go back, but the rest of this method still runs
        // using the field defaults.
        if (getArguments() != null) {
            shiftID = getArguments().getInt("key_shift_id", 0);
            statusID = getArguments().getInt("status_id", 1);
        } else {
            mActivity.onBackPressed();
        }
        date = (TextView) view.findViewById(R.id.date);
        layoutClientPlace = (RelativeLayout) view.findViewById(R.id.layout_client_place);
        clientPlace = (TextView) view.findViewById(R.id.client_place);
        timeSpent = (TextView) view.findViewById(R.id.time_spent);
        timeSpent.setOnClickListener(this);
        layoutHourlyRate = (RelativeLayout) view.findViewById(R.id.layout_hourly_rate);
        hourlyRate = (TextView) view.findViewById(R.id.hourly_rate);
        layoutTotal = (RelativeLayout) view.findViewById(R.id.layout_total_requested);
        total = (TextView) view.findViewById(R.id.total_requested);
        layoutRatingBar = (RelativeLayout) view.findViewById(R.id.layout_rating);
        ratingBar = (CustomRatingBar) view.findViewById(R.id.ratingbar);
        comment = (EditText) view.findViewById(R.id.comment);
        if(mActivity!=null){
            // The save button belongs to the activity's layout rather than this fragment's view,
            // so it is looked up through mActivity.
            save = (TextView) mActivity.findViewById(R.id.saveButton);
            if(statusID == 3){
                save.setText("Update");
            }else{
                save.setText("Save");
            }
            save.setOnClickListener(this);
            mActivity.updateTitle();
        }
        // Runs last, because the response handlers write into the views found above.
        onLoadData();
    }

    @Override
    public String getTextTitle() {
        // Depends on statusID, which initLayout has already read before it calls
        // mActivity.updateTitle.
        if(statusID == 3){
            return "Edit Your Times";
        }else{
            return mActivity.getResources().getString(R.string.title_add_time);
        }
    }

    private void onLoadData() {
        // When offline, nothing is requested and the progress and refresh indicators are stopped
        // right away.
        if (Utility.isNetworkConnected()) {
            getAPI(false);
        } else {
            mActivity.noInternet();
            endRefreshing();
            showProgressBar(false);
        }
    }

    /**
     * Builds the ADD_TIME request from the current valueTimeSpent. With isGetTotalRequest false
     * the response fills the whole layout; with true, only valueTotal and the total label change.
     * The error path hides the progress bar but, unlike the success path, does not call
     * endRefreshing.
     */
    private void getAPI(boolean isGetTotalRequest) {
        showProgressBar(true);
        GsonRequest<ResponseContainer> request =
                new GsonRequest<>(Request.Method.POST, HttpSharedPreference.getAppFrontAPI(mActivity, HttpSharedPreference.BaseAPIKind.ADD_TIME),
                        ResponseContainer.class,
                        null,
                        prepareAddTimeRequest(),
                        new Response.Listener<ResponseContainer>() {
                            @Override
                            public void onResponse(ResponseContainer response) {
                                // Any exception while reading the response or updating views is
                                // only printed, so the screen keeps its previous state.
                                try {
                                    showProgressBar(false);
                                    endRefreshing();
                                    if (response.hasError()) {
                                        HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(mActivity, response);
                                    } else {
                                        AddTime addTime = response.getResponse(AddTime.class);
                                        if(isGetTotalRequest){
                                            valueTotal = addTime.getTotal();
                                            // For example, a total of 12.5 is shown as the dollar
                                            // string followed by "12.50".
                                            total.setText(mActivity.getResources().getString(R.string.add_time_dollar_charactor) + String.format("%.2f",valueTotal));
                                        }else{
                                            initLayout(addTime);
                                        }

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        },
                        new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                showProgressBar(false);
                                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(mActivity, error);
                            }
                        });

        // Add a request to RequestQueue.
        VolleyHelper.getInstance(mActivity).addToRequestQueue(request, "TAG_NAME_ADD_TIME");
    }

    /**
     * The ids and time are turned into strings by concatenation, so a time of 1.5f is sent as
     * "1.5" and 0 as "0.0".
     */
    private AddTimeRequest prepareAddTimeRequest() {
        AddTimeRequest request = new AddTimeRequest();
        request.setUserID("" + LoginHelper.getInstance().userId());
        request.setWorkerID("" + LoginHelper.getInstance().workerId());
        request.setShiftID("" + shiftID);
        request.setTimeSpent("" + valueTimeSpent);
        return request;
    }

    /**
     * The root view is made visible even when the response has no data. In that case data stays
     * null and every field is left empty.
     */
    private void initLayout(AddTime addTime) {
        showProgressBar(false);
        mRootView.setVisibility(View.VISIBLE);
        if (addTime == null) {
            return;
        }
        data = addTime;
        // Runs after data is assigned, so getSubTitle can build the title and date text.
        mActivity.updateSubTitle();
        String dateStr = DateTimeUtility.getDateStringForAddTimeScreen(data.getRequestDate());
        date.setText(dateStr);
        float time = data.getTimeSpent();
        // Splits decimal hours into whole hours and minutes, rounding the minutes down. For
        // example, 1.75 gives 1 h 45 min, while 1.33 gives 1 h 19 min, because (int) 19.8 is 19.
        hour = (int) time;
        min = (int) (60 * (time - hour));
        timeSpent.setText(mActivity.getResources().getString(R.string.add_time_time_spent_value, hour, min));
        // Rebuilt from the rounded parts, so 1.33 is stored as about 1.3167 rather than the
        // server's value.
        valueTimeSpent = hour + (float) min / 60;
        comment.setText(data.getComments());
        ratingBar.setScore(data.getWorkerRating());

        // Type 1 shows the rate and total and hides the client place. Type 2 hides the rate, total
        // and rating and shows the client name. Any other type leaves every section visible.
        int type = data.getWorkerType();
        switch (type) {
            case 1://paid
                layoutClientPlace.setVisibility(View.GONE);
                String rate = addTime.getHourlyRate();
                // A null or empty rate falls back to the default rate string.
                if (TextUtils.isEmpty(rate)) {
                    rate = mActivity.getResources().getString(R.string.add_time_hourly_rate_value_default);
                }
                hourlyRate.setText(mActivity.getResources().getString(R.string.add_time_hourly_rate_string, getResources().getString(R.string.add_time_dollar_charactor) + rate));
                valueTotal = addTime.getTotal();
                total.setText(getResources().getString(R.string.add_time_dollar_charactor) + String.format("%.2f",valueTotal));
                break;
            case 2://free
                layoutHourlyRate.setVisibility(View.GONE);
                layoutTotal.setVisibility(View.GONE);
                layoutRatingBar.setVisibility(View.GONE);
                clientPlace.setText(addTime.getClientName());
                break;
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.saveButton:
                // Save does nothing until the first load has set data.
                if (data == null) {
                    return;
                }
                switch (data.getWorkerType()) {
                    case 1:
                        // A rating is required only for type 1. Type 2 hides the rating bar, so
                        // its score is never checked.
                        if (ratingBar.getScore() == 0) {
                            comfirmDialog(null, null, mActivity.getResources().getString(R.string.common_dialog_must_rating), mActivity.getResources().getString(R.string.common_dialog_button_close), null, null);
                            return;
                        }
                        break;
                }

                // Applies to every worker type: an entry of 0 h 0 min cannot be saved.
                if (valueTimeSpent == 0) {
                    comfirmDialog(null, null, mActivity.getResources().getString(R.string.common_dialog_time_sent_0), mActivity.getResources().getString(R.string.common_dialog_button_close), null, null);
                    return;
                }
                sendFeedback();
                break;
            case R.id.time_spent:
                // The picker opens at the current hour and minute and reports the new value to
                // onTimeSetListener.
                CustomTimePickerDialog timer = new CustomTimePickerDialog(mContext, onTimeSetListener, hour, min, true);
                timer.setTitle(R.string.add_time_label_time_spent);
                timer.setPermanentTitle(mActivity.getResources().getString(R.string.add_time_label_time_spent));
                timer.show();
                break;
        }
    }

    /**
     * The callback's parameters shadow the fields, which is why the fields are written through
     * AddTimeFragment.this.
     */
    private TimePickerDialog.OnTimeSetListener onTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hour, int min) {
            AddTimeFragment.this.hour = hour;
            AddTimeFragment.this.min = min;
            // The label and valueTimeSpent below are updated whether or not the device is online.
            timeSpent.setText(mActivity.getResources().getString(R.string.add_time_time_spent_value, AddTimeFragment.this.hour, AddTimeFragment.this.min));
            valueTimeSpent = AddTimeFragment.this.hour + (float) AddTimeFragment.this.min / 60;
            // Only type 1 workers with a loaded entry and a non-zero time ask the server for a new
            // total. getAPI does not check the connection first.
            if(valueTimeSpent != 0 && data!=null && data.getWorkerType() == 1){
                getAPI(true);
            }
        }
    };

    /**
     * Posts the feedback built from the current fields. On success the message depends on worker
     * type: type 1 gets the paid message and every other type gets the free one.
     */
    private void sendFeedback() {
        showProgressBar(true);
        GsonRequest<ResponseContainer> request =
                new GsonRequest<>(Request.Method.POST, HttpSharedPreference.getAppFrontAPI(mActivity, HttpSharedPreference.BaseAPIKind.ADD_TIME_FEEDBACK),
                        ResponseContainer.class,
                        null,
                        prepareAddTimeFeedbackRequest(),
                        new Response.Listener<ResponseContainer>() {
                            @Override
                            public void onResponse(ResponseContainer response) {
                                try {
                                    showProgressBar(false);
                                    endRefreshing();
                                    if (response.hasError()) {
                                        HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(mActivity, response);
                                    } else {
                                        // data is not null here, because sendFeedback is only
                                        // reached from the save branch after its null check.
                                        switch (data.getWorkerType()) {
                                            case 1:
                                                showSuccessDialogWithMessage(getActivity().getResources().getString(R.string.dialog_fragment_fenlano_addtimes_send_feedback_success_message));
                                                break;
                                            default:
                                                showSuccessDialogWithMessage(getActivity().getResources().getString(R.string.dialog_fragment_fenlano_addtimes_send_feedback_success_message_free));
                                                break;
                                        }

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        },
                        new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                showProgressBar(false);
                                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(mActivity, error);
                            }
                        });
        // Add a request to RequestQueue.
        VolleyHelper.getInstance(mActivity).addToRequestQueue(request, "TAG_NAME_ADD_TIME_FEEDBACK");
    }

    /**
     * The rating is cut to a whole number, so 3.5 is sent as "3". The action type is "2" for
     * statusID 3 and "1" otherwise.
     */
    private AddTimeFeedbackRequest prepareAddTimeFeedbackRequest() {
        AddTimeFeedbackRequest request = new AddTimeFeedbackRequest();
        request.setUserID("" + LoginHelper.getInstance().userId());
        request.setWorkerID("" + LoginHelper.getInstance().workerId());
        request.setShiftID("" + shiftID);
        request.setTimeSpent("" + valueTimeSpent);
        request.setTotal("" + valueTotal);
        request.setRating("" + (int) ratingBar.getScore());
        request.setComments("" + comment.getText().toString());
        if(statusID == 3){
            request.setActionType("2");
        }else{
            request.setActionType("1");
        }

        return request;
    }

    @Override
    protected BaseFragment getCurrentFragment() {
        return this;
    }

    @Override
    public void onCommonDialogClick(String s, String s1) {

    }

    /**
     * Shows the message in a cancelable dialog whose dismissal navigates back. A 3000 ms
     * CountDownTimer dismisses it automatically. Its one-second ticks do nothing; only onFinish
     * acts.
     */
    private void showSuccessDialogWithMessage(String message) {
        final FenlanoDialogFragment dialogFragment = FenlanoDialogFragment.newInstance(1, message, "", "");
        dialogFragment.setCancelable(true);
        dialogFragment.setOnClickListener(new FenlanoDialogFragment.OnClickListener() {

            @Override
            public void onDismiss() {
                mActivity.onBackPressed();
            }

            @Override
            public void onConfirm() {
            }
        });
        dialogFragment.show(getActivity().getSupportFragmentManager(), TAG);
        new CountDownTimer(3000, 1000) {

            @Override
            public void onFinish() {
                dialogFragment.dismiss();
            }

            @Override
            public void onTick(long millisUntilFinished) {
            }
        }.start();
    }

    @Override
    public String getSubTitle() {
        String time = "";
        if(data != null){
            String dateStr = DateTimeUtility.getDateStringForAddTimeScreen(data.getRequestDate());
            time = data.getRequestTitle() + " - " +dateStr;
        }
        return time ;
    }


}
