/*
 * Collects a free-text description and posts it as a new service request, together with the
 * service type id, creator user id and type title taken from the launch extras. On success it
 * opens the confirmation screen with the kind returned by confirmationKind. The schedule fields
 * are sent as single spaces, so the request carries no date. confirmationKind and
 * prepareServiceRequestPostRequest are protected, so a subclass can override the confirmation kind
 * or the request body.
 */
package com.fenlano.android.hayyloapp.activity.service_request;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlano.android.hayyloapp.BaseActivity;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.ServiceRequestPost;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.dialog.DialogFactory;
import com.fenlano.android.hayyloapp.util.DataForm;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.Navigator;
import com.fenlano.android.hayyloapp.util.Utility;
import com.fenlano.android.hayyloapp.view.ArimoRegularButton;
import com.fenlano.android.hayyloapp.view.ArimoRegularEditText;
import com.fenlano.android.hayyloapp.view.LoadingDialog;

public class SomethingElseActivity extends BaseActivity implements View.OnClickListener {
    private ArimoRegularButton txtDone;
    private LinearLayout lnBack;
    private ArimoRegularEditText edtDescriptions;
    private LoadingDialog loadingDialog;
    /**
     * Wraps the launch extras. It is created in initView and read only when the request body is
     * built, and it is protected so subclasses can read it too.
     */
    protected DataForm dataForm;

    @Override
    public ActivityAnimation setTransition() {
        return ActivityAnimation.NONE;
    }

    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_something_else;
    }

    @Override
    public void initLayout() {
        initView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lnBack) {
            onBackPressed();
        } else if (v.getId() == R.id.txtDone) {
            // Only an empty description is rejected; length is checked without trimming, so text
            // made only of spaces passes.
            if (edtDescriptions.getText().toString().length() > 0) {
                getAPIServiceRequestPost();
            } else {
                Toast.makeText(SomethingElseActivity.this, "Please Add Descriptions", Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public void onCommonDialogClick(String ID, String tag) {

    }

    private void initView() {
        lnBack = (LinearLayout) findViewById(R.id.lnBack);
        lnBack.setOnClickListener(this);

        txtDone = (ArimoRegularButton) findViewById(R.id.txtDone);
        txtDone.setOnClickListener(this);

        edtDescriptions = (ArimoRegularEditText) findViewById(R.id.edtDescriptions);

        loadingDialog = DialogFactory.createLoadingDialog(this, getString(R.string.progress_bar_txt_content));

        dataForm = new DataForm(getActivity());
    }

    /**
     * Offline shows a toast and never shows the dialog. Otherwise every reply path dismisses the
     * loading dialog before it handles the error or opens the confirmation screen.
     */
    private void getAPIServiceRequestPost() {
        if (!Utility.isNetworkConnected()) {
            Toast.makeText(this, R.string.toast_connect_internet, Toast.LENGTH_SHORT).show();
            return;
        }
        loadingDialog.show();
        GsonRequest gsonRequest = new GsonRequest<>(
                Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(this, HttpSharedPreference.BaseAPIKind.SERVICE_REQUEST_SERVICE_POST),
                ResponseContainer.class,
                null,
                prepareServiceRequestPostRequest(),
                new Response.Listener<ResponseContainer>() {
                    @Override
                    public void onResponse(ResponseContainer container) {
                        try {
                            // Dismissing comes first, so the dialog is gone even if the error
                            // handler or navigation throws.
                            loadingDialog.dismiss();
                            if (container.hasError()) {
                                HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(SomethingElseActivity.this, container);
                            } else {
                                Navigator.openConfirmActivity(SomethingElseActivity.this, confirmationKind());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(SomethingElseActivity.this, error);
            }
        });

        VolleyHelper.getInstance(this).addToRequestQueue(gsonRequest, "TAG_NAME_SERVICE_POST");
    }

    /** The kind of request the confirmation screen confirms. */
    protected String confirmationKind() {
        return "menu_chg";
    }

    /**
     * Each extra is read through getStringException. The service type title fills both the type
     * title and the request title, and the description is read at the moment Done is pressed.
     */
    protected ServiceRequestPost prepareServiceRequestPostRequest() {
        ServiceRequestPost serviceRequestPost = new ServiceRequestPost();
        serviceRequestPost.setUserID("" + LoginHelper.getInstance().userId());
        serviceRequestPost.setServiceTypeID(dataForm.getStringException("arg_service_type_id"));
        serviceRequestPost.setcRUserID(dataForm.getStringException("arg_cr_user_id"));
        serviceRequestPost.setServiceTypeTitle(dataForm.getStringException("arg_service_type_title"));
        serviceRequestPost.setServiceRequestTitle(dataForm.getStringException("arg_service_type_title"));
        // The three schedule fields get a single space each rather than a date.
        serviceRequestPost.setScheduleDate(" ");
        serviceRequestPost.setScheduleDateAdjust(" ");
        serviceRequestPost.setAmPm(" ");
        serviceRequestPost.setDescriptions(edtDescriptions.getText().toString());
        return serviceRequestPost;
    }

    /**
     * Returns this activity, used as the context when DataForm is created.
     */
    @NonNull
    private Activity getActivity() {
        return this;
    }
}
