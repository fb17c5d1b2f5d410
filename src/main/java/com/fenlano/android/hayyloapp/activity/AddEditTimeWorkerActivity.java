/*
 * Runs a multi-step add-time flow as a chain of fragments and sends what they gather as one
 * add-time request. initLayout reads the intent extras and starts the time-entry fragment.
 * Fragments move the flow on through startConfirmTask, startCustomerUpdate and startCareInsight,
 * which store a step's values in fields and push the next fragment. callUpdateAPI stores the final
 * value, builds the body from those fields plus the request and shift ids from the extras, and on
 * success returns RESULT_OK and finishes. The fields keep their values until overwritten, so the
 * request carries everything collected before it.
 */
package com.fenlano.android.hayyloapp.activity;

import android.content.Intent;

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
import com.fenlano.android.hayyloapp.dialog.DialogFactory;
import com.fenlano.android.hayyloapp.fragment.addEditTime.AddTimeWorkerFragment;
import com.fenlano.android.hayyloapp.fragment.addEditTime.AddTimeWorker_CareInsightsFragment;
import com.fenlano.android.hayyloapp.fragment.addEditTime.AddTimeWorker_ConfirmTaskFragment;
import com.fenlano.android.hayyloapp.fragment.addEditTime.AddTimeWorker_CustomerUpdateFragment;
import com.fenlano.android.hayyloapp.util.DataForm;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.view.LoadingDialog;

public class AddEditTimeWorkerActivity extends AbsSubActivity {
    /**
     * It is created in onNewIntent. callUpdateAPI and its listeners check for null, so a submit
     * without one still runs, only without the dialog.
     */
    private LoadingDialog loadingDialog;
    private DataForm dataForm;
    private String mRequestID;
    private String mTimeSpend;
    private String mTravelDistance;
    private String mClientTravel;
    private String mProgressNote;
    private String mCustomerUpdate;

    @Override
    public BaseActivity.ActivityAnimation setTransition() {
        return BaseActivity.ActivityAnimation.NONE;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would keep returning the first intent and initLayout would
        // reread the old extras.
        setIntent(intent);
        // A fresh dialog is made for each new intent before the flow restarts at the first
        // fragment.
        loadingDialog = DialogFactory.createLoadingDialog(this, getString(R.string.progress_bar_txt_content));
        initLayout();
    }

    @Override
    public void initLayout() {
        super.initLayout();

        dataForm = new DataForm(getIntent());
        // The request id defaults to an empty string when the extra is missing.
        mRequestID = dataForm.getString("key_request_id", "");
        AddTimeWorkerFragment fragment = AddTimeWorkerFragment.newInstance(dataForm.getBundle());
        startFragment(fragment, AddTimeWorkerFragment.class.getSimpleName(), false, false);
    }

    @Override
    public void onCommonDialogClick(String dialogTag, String action) {
    }

    /**
     * Stores the time-entry values for the final request. The confirm step is given only the shift
     * id, defaulting to "".
     */
    public void startConfirmTask(String timeSpend, String travelDistance, String clientTravel, String progressNote) {
        mTimeSpend = timeSpend;
        mTravelDistance = travelDistance;
        mClientTravel = clientTravel;
        mProgressNote = progressNote;
        AddTimeWorker_ConfirmTaskFragment fragment = AddTimeWorker_ConfirmTaskFragment.newInstance(dataForm.getString("key_shift_id", ""));
        startFragment(fragment, AddTimeWorker_ConfirmTaskFragment.class.getSimpleName(), true, false);
    }

    public void startCustomerUpdate() {
        AddTimeWorker_CustomerUpdateFragment fragment = AddTimeWorker_CustomerUpdateFragment.newInstance(dataForm.getBundle());
        startFragment(fragment, AddTimeWorker_CustomerUpdateFragment.class.getSimpleName(), true, false);
    }

    /**
     * The customer update is stored here and again in callUpdateAPI, so the last value passed
     * before submitting wins.
     */
    public void startCareInsight(String customerUpdate) {
        mCustomerUpdate = customerUpdate;
        AddTimeWorker_CareInsightsFragment fragment = AddTimeWorker_CareInsightsFragment.newInstance(dataForm.getBundle());
        startFragment(fragment, AddTimeWorker_CareInsightsFragment.class.getSimpleName(), true, false);
    }

    public void callUpdateAPI(String customerUpdate) {
        mCustomerUpdate = customerUpdate;
        if (loadingDialog != null && !loadingDialog.isShowing())
            loadingDialog.show();
        GsonRequest getRequestAPI = new GsonRequest<>(Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(getBaseContext(), HttpSharedPreference.BaseAPIKind.ADD_TIME_WORKER),
                ResponseContainer.class, null, prepareAddTimeWorkerRequest(mRequestID), new Response.Listener<ResponseContainer>() {
            @Override
            public void onResponse(final ResponseContainer response) {
                try {
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                    if (response.hasError()) {
                        HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(AddEditTimeWorkerActivity.this, response);
                    } else {
                        // Reports success to the launching activity, then closes the whole flow.
                        setResult(RESULT_OK);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (loadingDialog != null)
                    loadingDialog.dismiss();
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(AddEditTimeWorkerActivity.this, error);
            }
        });
        VolleyHelper.getInstance(getBaseContext()).addToRequestQueue(getRequestAPI, "TAG_NAME_GET_REQUESTS_DETAIL");
    }

    /**
     * Reads only the stored fields and extras. Any step value never set is sent as null, and the
     * shift id has no default here.
     */
    private AddTimeWorkerRequest prepareAddTimeWorkerRequest(String requestId) {
        AddTimeWorkerRequest addTimeWorkerRequest = new AddTimeWorkerRequest();
        addTimeWorkerRequest.setRequestID(requestId + "");
        LoginHelper loginHelper = LoginHelper.getInstance();
        addTimeWorkerRequest.setUserID(loginHelper.userId() + "");
        addTimeWorkerRequest.setShiftID(dataForm.getString("key_shift_id"));
        addTimeWorkerRequest.setTimeSpent(mTimeSpend);
        addTimeWorkerRequest.setTravelDistance(mTravelDistance);
        addTimeWorkerRequest.setClientTravel(mClientTravel);
        addTimeWorkerRequest.setProgressNotes(mProgressNote);
        addTimeWorkerRequest.setCustomerUpdate(mCustomerUpdate);
        return addTimeWorkerRequest;
    }
}
