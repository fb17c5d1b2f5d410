/*
 * Handles sign-in. The button validates both fields, then posts them with the device's push token,
 * showing a loading dialog until the reply arrives. On success the reply is saved through
 * LoginHelper, routeOn picks the next screen from the saved flags, and this screen finishes. On
 * any failure the common handler reports it and the user stays here to try again.
 */
package com.fenlano.android.hayyloapp.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlano.android.hayyloapp.BaseActivity;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.LoginRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.LoginResponse;
import com.fenlano.android.hayyloapp.dialog.DialogFactory;
import com.fenlano.android.hayyloapp.util.GCMHelper;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.Navigator;
import com.fenlano.android.hayyloapp.util.UiUtils;
import com.fenlano.android.hayyloapp.view.LoadingDialog;

/**
 * Sign-in: the user name and password are posted, the user the server answers is kept by
 * LoginHelper, and the app routes on as the splash does.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText edtUserName;
    private EditText edtPassword;
    /**
     * Built once in initLayout and reused for every attempt; both request callbacks dismiss it.
     */
    private LoadingDialog loadingDialog;

    @Override
    public ActivityAnimation setTransition() {
        return ActivityAnimation.NONE;
    }

    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_login;
    }

    @Override
    public void initLayout() {
        edtUserName = (EditText) findViewById(R.id.edtUserName);
        edtPassword = (EditText) findViewById(R.id.edtPassword);
        findViewById(R.id.btnLogin).setOnClickListener(this);
        loadingDialog = DialogFactory.createLoadingDialog(this, getString(R.string.progress_bar_txt_content));
    }

    @Override
    public void onCommonDialogClick(String action, String value) {
    }

    @Override
    public void onClick(View v) {
        // Both fields are checked before any request is made, so an empty field never reaches the
        // server.
        if (isValid()) {
            callAPILogin();
        }
    }

    private boolean isValid() {
        boolean valid = true;
        // The user name is trimmed before the check, so a name of only spaces counts as empty. The
        // password is checked as typed, so a lone space passes. There is no early return, so both
        // field errors can show at once.
        if (TextUtils.isEmpty(edtUserName.getText().toString().trim())) {
            edtUserName.setError(getString(R.string.login_edt_user_name_error));
            valid = false;
        }
        if (TextUtils.isEmpty(edtPassword.getText().toString())) {
            edtPassword.setError(getString(R.string.login_edt_password_error));
            valid = false;
        }
        return valid;
    }

    private void callAPILogin() {
        LoginRequest request = new LoginRequest();
        // The name is trimmed the same way when sent, so the name that was checked is the name
        // posted.
        request.setUserName(edtUserName.getText().toString().trim());
        request.setPassword(edtPassword.getText().toString());
        request.setDeviceToken(GCMHelper.getDeviceToken(this));
        request.setDeviceType("2");
        // Shown before the request is queued; each callback dismisses it before acting on the
        // reply.
        loadingDialog.show();
        GsonRequest<ResponseContainer> gsonRequest = new GsonRequest<>(Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(this, HttpSharedPreference.BaseAPIKind.LOGIN),
                ResponseContainer.class, null, request, new Response.Listener<ResponseContainer>() {
            @Override
            public void onResponse(ResponseContainer response) {
                loadingDialog.dismiss();
                if (response.hasError()) {
                    HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(LoginActivity.this, response);
                } else {
                    // The user must be saved before routeOn, which reads its flags back through
                    // LoginHelper.
                    LoginHelper.saveUserInfo(LoginActivity.this, response.getResponse(LoginResponse.class));
                    routeOn();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(LoginActivity.this, error);
            }
        });
        VolleyHelper.getInstance(this).addToRequestQueue(gsonRequest, "TAG_NAME_LOGIN");
    }

    /** The splash's order: worker setup, quick request introduction, add an email, main screen. */
    private void routeOn() {
        // The branches are tried in order and the first match wins. For example, a first-login
        // user of type 4 marked for setup goes to worker setup even when the later conditions also
        // hold.
        if (LoginHelper.getInstance().userType() == 4 && LoginHelper.isSetupWorker() && LoginHelper.isFirstLogin()) {
            Navigator.openWorkerSetupActivity(this);
        } else if (UiUtils.isClientOrFaf() && LoginHelper.isFirstLogin()
                && LoginHelper.isIntroQuickRequestIntroduction() && LoginHelper.getInstance().isRequest()) {
            Navigator.openQuickRequestActivity(this);
        } else if (LoginHelper.getInstance().isUserAddProfile()) {
            Navigator.openUserAddProfileActivity(this);
        } else {
            Navigator.openMainActivity(this);
        }
        // The login screen finishes after starting the next one, so it is no longer there to come
        // back to.
        finish();
    }
}
