/*
 * Asks the signed-in user for an email address, checks it, and posts it with their user id to the
 * add-profile endpoint. A tap on Send runs isValid, then getAPIUserAddProfile, which builds its
 * body from prepareUserAddProfileRequest. A successful response and a tap on Skip both end in
 * openLoginActivity, which picks the next screen from LoginHelper state. The loading dialog is
 * shown before each request and dismissed in both the success and error listeners.
 */
package com.fenlano.android.hayyloapp.activity.reminders;

import android.Manifest;
import android.support.v7.widget.AppCompatButton;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlano.android.hayyloapp.BaseActivity;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.UserAddProfileRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.dialog.DialogFactory;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.Navigator;
import com.fenlano.android.hayyloapp.util.UiUtils;
import com.fenlano.android.hayyloapp.util.Utility;
import com.fenlano.android.hayyloapp.util.permission.DexterPermission;
import com.fenlano.android.hayyloapp.util.permission.DexterPermissionInstance;
import com.fenlano.android.hayyloapp.view.LoadingDialog;

public class UserAddProfileActivity extends BaseActivity implements View.OnClickListener {
    private EditText edtEmail;
    private AppCompatButton btnSend;
    private LoadingDialog loadingDialog;
    protected TextView txtContent;
    private AppCompatButton btnSkip;
    /**
     * Content root that is handed to the permission helper in openLoginActivity, so it must be
     * bound in initView before any button can be tapped.
     */
    private ViewGroup rootView;

    @Override
    public ActivityAnimation setTransition() {
        return ActivityAnimation.NONE;
    }

    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_user_add_profile;
    }

    @Override
    public void onCommonDialogClick(String dialogTag, String buttonTag) {

    }

    @Override
    public void initLayout() {
        initView();
    }

    @Override
    public void onClick(View v) {
        // Send makes a network call only when the email passes isValid, while Skip goes straight
        // to the same routing used after a successful save.
        switch (v.getId()) {
            case R.id.btnSend:
                if (isValid()) {
                    getAPIUserAddProfile();
                }
                break;
            case R.id.btnSkip:
                openLoginActivity();
                break;
        }
    }

    private void initView() {
        btnSend = (AppCompatButton) findViewById(R.id.btnSend);
        btnSend.setOnClickListener(this);
        edtEmail = (EditText) findViewById(R.id.edtEmail);
        // Created once here and reused for every send.
        loadingDialog = DialogFactory.createLoadingDialog(this, getString(R.string.progress_bar_txt_content));

        txtContent = (TextView) findViewById(R.id.txtContent);
        // Fills the title with the current user's name taken from LoginHelper.
        txtContent.setText(getString(R.string.user_add_profile_title, LoginHelper.getInstance().userName()));

        btnSkip = (AppCompatButton) findViewById(R.id.btnSkip);
        btnSkip.setOnClickListener(this);

        rootView = (ViewGroup) findViewById(android.R.id.content);

        // The two label styles differ only in capitalisation and in whether Send reads as "send"
        // or "save".
        if (UiUtils.isClientOrFaf()) {
            btnSkip.setAllCaps(false);
            btnSend.setAllCaps(false);
            btnSend.setText(getString(R.string.submenu_form_btn_send));
        } else {
            btnSkip.setAllCaps(true);
            btnSend.setAllCaps(true);
            btnSend.setText(getString(R.string.add_instruction_btn_save));
        }
    }

    /**
     * Returns early with a toast when offline, so no dialog is shown and nothing is queued.
     */
    private void getAPIUserAddProfile() {
        if (!Utility.isNetworkConnected()) {
            Toast.makeText(this, R.string.toast_connect_internet, Toast.LENGTH_SHORT).show();
            return;
        }
        loadingDialog.show();
        GsonRequest<ResponseContainer> gsonRequest = new GsonRequest<ResponseContainer>(
                Request.Method.POST, HttpSharedPreference.getAppFrontAPI(this,
                HttpSharedPreference.BaseAPIKind.USER_ADD_PROFILE),
                ResponseContainer.class, null, prepareUserAddProfileRequest(), new Response.Listener<ResponseContainer>() {
            @Override
            public void onResponse(ResponseContainer response) {
                // Any exception while handling the response is printed and not rethrown, so the
                // dialog may already be gone while the screen stays as it is.
                try {
                    loadingDialog.dismiss();
                    // Kiểm tra khi response trả về có lỗi
                    if (response.hasError()) {
                        // Xử lý các case lỗi thường gặp
                        HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(UserAddProfileActivity.this, response);
                    } else {
                        // A server-side error stays on this screen through the error helper, and
                        // only a clean response moves on.
                        openLoginActivity();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                // Xử lý các case lỗi thường gặp
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(UserAddProfileActivity.this, error);
            }
        });

        // Queued on the shared Volley queue under this tag.
        VolleyHelper.getInstance(this).addToRequestQueue(gsonRequest, "TAG_NAME_EDIT_CLIENT");
    }

    /**
     * Saves the add-profile flag as false first, so the step counts as done before any navigation.
     * Checks run in order: user type 4 on first login goes to worker setup and finishes. A
     * client-style user on first login with a pending request goes to quick request. Everyone else
     * reaches the main screen only after the permissions are granted.
     */
    private void openLoginActivity() {
        LoginHelper.getInstance().saveUserAddProfile(this, false);
        if (LoginHelper.getInstance().userType() == 4 && LoginHelper.getInstance().isFirstLogin()) {
            Navigator.openWorkerSetupActivity(this);
            this.finish();
        } else if (UiUtils.isClientOrFaf() && LoginHelper.getInstance().isFirstLogin()
                && LoginHelper.getInstance().isRequest()) {
            // This branch does not call finish, so this screen stays on the back stack beneath
            // quick request.
            Navigator.openQuickRequestActivity(this);
        } else {
            // User type 4 must also grant ACCESS_FINE_LOCATION, while other users need only
            // GET_ACCOUNTS. The main screen opens and this one finishes only inside
            // onPermissionGranted.
            if (LoginHelper.getInstance().userType() == 4) {

                DexterPermission.withListPermission(rootView, new DexterPermissionInstance.PermissionListListenerInstance() {
                    @Override
                    public void onPermissionGranted() {
                        Navigator.openMainActivity(UserAddProfileActivity.this);
                        UserAddProfileActivity.this.finish();
                    }
                }, Manifest.permission.GET_ACCOUNTS, Manifest.permission.ACCESS_FINE_LOCATION);
            } else {

                DexterPermission.withListPermission(rootView, new DexterPermissionInstance.PermissionListListenerInstance() {
                    @Override
                    public void onPermissionGranted() {
                        Navigator.openMainActivity(UserAddProfileActivity.this);
                        UserAddProfileActivity.this.finish();
                    }
                }, Manifest.permission.GET_ACCOUNTS);

            }
        }
    }

    private UserAddProfileRequest prepareUserAddProfileRequest() {
        UserAddProfileRequest userAddProfileRequest = new UserAddProfileRequest();
        // Turns the numeric id into text by concatenating it with an empty string.
        userAddProfileRequest.setUserID("" + LoginHelper.getInstance().userId());
        userAddProfileRequest.setEmail(edtEmail.getText().toString());
        return userAddProfileRequest;
    }

    public boolean isValid() {
        boolean isUserNameValid = true;
        if (edtEmail.getText().toString().length() < 1
                || !Patterns.EMAIL_ADDRESS.matcher(edtEmail.getText().toString().trim()).matches()) {
            edtEmail.setError(getString(R.string.user_add_profile_edt_email_error));
            isUserNameValid = false;
        }
        return isUserNameValid;
    }
}
