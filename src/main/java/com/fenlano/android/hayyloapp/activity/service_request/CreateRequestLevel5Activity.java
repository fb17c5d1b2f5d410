package com.fenlano.android.hayyloapp.activity.service_request;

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

/**
 * The last level of a request: the description, then the post with what the levels before chose
 * (the extras of Level 1, 3 and 4), then the confirmation of the request's kind.
 */
public class CreateRequestLevel5Activity extends BaseActivity implements View.OnClickListener {
    private ArimoRegularEditText edtDescriptions;
    private LoadingDialog loadingDialog;
    private DataForm dataForm;

    @Override
    public ActivityAnimation setTransition() {
        return ActivityAnimation.NONE;
    }

    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_level5_change;
    }

    @Override
    public void initLayout() {
        LinearLayout lnBack = (LinearLayout) findViewById(R.id.lnBack);
        lnBack.setOnClickListener(this);
        ArimoRegularButton txtDone = (ArimoRegularButton) findViewById(R.id.txtDone);
        txtDone.setOnClickListener(this);
        edtDescriptions = (ArimoRegularEditText) findViewById(R.id.edtDescriptions);
        loadingDialog = DialogFactory.createLoadingDialog(this, getString(R.string.progress_bar_txt_content));
        dataForm = new DataForm(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lnBack) {
            onBackPressed();
        } else if (v.getId() == R.id.txtDone) {
            if (edtDescriptions.getText().toString().trim().length() > 0) {
                getAPIServiceRequestPost();
            } else {
                Toast.makeText(this, R.string.service_request_toast_description, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onCommonDialogClick(String tagDialog, String content) {
    }

    private void getAPIServiceRequestPost() {
        if (!Utility.isNetworkConnected()) {
            Toast.makeText(this, R.string.toast_connect_internet, Toast.LENGTH_SHORT).show();
            return;
        }
        loadingDialog.show();
        GsonRequest<ResponseContainer> request = new GsonRequest<>(Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(this, HttpSharedPreference.BaseAPIKind.SERVICE_REQUEST_SERVICE_POST),
                ResponseContainer.class,
                null,
                prepareServiceRequestPost(),
                new Response.Listener<ResponseContainer>() {
                    @Override
                    public void onResponse(ResponseContainer container) {
                        loadingDialog.dismiss();
                        if (container.hasError()) {
                            HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(CreateRequestLevel5Activity.this, container);
                        } else {
                            Navigator.openConfirmActivity(CreateRequestLevel5Activity.this, dataForm.getString("arg_kind_of_view"));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(CreateRequestLevel5Activity.this, error);
            }
        });
        VolleyHelper.getInstance(this).addToRequestQueue(request, "TAG_NAME_SERVICE_POST");
    }

    private ServiceRequestPost prepareServiceRequestPost() {
        ServiceRequestPost post = new ServiceRequestPost();
        post.setUserID("" + LoginHelper.getInstance().userId());
        post.setServiceTypeID(dataForm.getStringException("arg_service_type_id"));
        post.setcRUserID(dataForm.getStringException("arg_cr_user_id"));
        post.setServiceTypeTitle(dataForm.getStringException("arg_service_type_title"));
        post.setServiceRequestTitle(dataForm.getStringException("arg_service_type_title"));
        // As the other posts do, a step skipped is sent as a single space.
        post.setScheduleDate(dataForm.getString("arg_schedule_date", " "));
        post.setScheduleDateAdjust(dataForm.getString("arg_schedule_date_adjust", " "));
        int amPm = dataForm.getInt("arg_am_pm");
        post.setAmPm(amPm > 0 ? String.valueOf(amPm) : " ");
        post.setDescriptions(edtDescriptions.getText().toString());
        return post;
    }
}
