/*
 * A form with one name field and a save button. onClick checks the trimmed name, and
 * getAPIAddClient checks the network and posts an AddClientRequest to CLIENT_CREATE. The listeners
 * then either report the error or reopen the main screen on its clients menu and close this form.
 * The loading dialog is shown just before the post and dismissed in both listeners.
 */
package com.fenlano.android.hayyloapp.activity.reminders;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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
import com.fenlano.android.hayyloapp.conn.appfront.request.AddClientRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.dialog.DialogFactory;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.Navigator;
import com.fenlano.android.hayyloapp.util.UiUtils;
import com.fenlano.android.hayyloapp.util.Utility;
import com.fenlano.android.hayyloapp.view.ArimoRegularButton;
import com.fenlano.android.hayyloapp.view.ArimoRegularEditText;
import com.fenlano.android.hayyloapp.view.ArimoRegularTextView;
import com.fenlano.android.hayyloapp.view.LoadingDialog;

/**
 * A new reminder client, by name. Once the server has saved it, the reminder clients open again
 * and list it.
 */
public class AddClientActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read only when save is tapped; its text is trimmed, so a name of spaces only counts as
     * empty.
     */
    private ArimoRegularEditText edtClientName;
    private LoadingDialog loadingDialog;

    @Override
    public ActivityAnimation setTransition() {
        return ActivityAnimation.NONE;
    }

    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_add_client;
    }

    @Override
    public void initLayout() {
        LinearLayout lnBack = (LinearLayout) findViewById(R.id.lnBack);
        lnBack.setOnClickListener(this);
        ((ArimoRegularTextView) findViewById(R.id.txtTitle)).setText(R.string.add_client_txt_title);
        edtClientName = (ArimoRegularEditText) findViewById(R.id.edtClientName);
        ArimoRegularButton btnSave = (ArimoRegularButton) findViewById(R.id.btnSave);
        btnSave.setOnClickListener(this);
        loadingDialog = DialogFactory.createLoadingDialog(this, getString(R.string.progress_bar_txt_content));
        UiUtils.showCompanyLogoForTablet(this, (ImageView) findViewById(R.id.ivUserCompanyLogo));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lnBack) {
            // The header's back area leaves the same way the system back key does.
            super.onBackPressed();
        } else if (v.getId() == R.id.btnSave) {
            String clientName = edtClientName.getText().toString().trim();
            // Empty after trimming, as "   " would be: the field shows the required error and no
            // request goes out.
            if (TextUtils.isEmpty(clientName)) {
                edtClientName.setError(getString(R.string.add_client_txt_name_required));
            } else {
                getAPIAddClient(clientName);
            }
        }
    }

    private void getAPIAddClient(String clientName) {
        // The network check comes before the dialog is shown, so an offline tap only shows a toast
        // and leaves the form as it was.
        if (!Utility.isNetworkConnected()) {
            Toast.makeText(this, R.string.toast_connect_internet, Toast.LENGTH_SHORT).show();
            return;
        }
        AddClientRequest request = new AddClientRequest();
        // The numeric user id is turned into text by joining it with an empty string.
        request.setUserID(LoginHelper.getInstance().userId() + "");
        request.setClientName(clientName);
        loadingDialog.show();
        GsonRequest<ResponseContainer> gsonRequest = new GsonRequest<>(Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(this, HttpSharedPreference.BaseAPIKind.CLIENT_CREATE),
                ResponseContainer.class, null, request, new Response.Listener<ResponseContainer>() {
            @Override
            public void onResponse(ResponseContainer response) {
                loadingDialog.dismiss();
                if (response.hasError()) {
                    HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(AddClientActivity.this, response);
                } else {
                    // "menu_clients" picks the menu the main screen opens on, so the user lands on
                    // the client list where the new client now shows; finish() then removes this
                    // form.
                    Navigator.openMainActivityAgain(AddClientActivity.this, "menu_clients");
                    finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Dismissed before the helper runs, in both listeners, so an error never leaves
                // the dialog covering the form.
                loadingDialog.dismiss();
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(AddClientActivity.this, error);
            }
        });
        VolleyHelper.getInstance(this).addToRequestQueue(gsonRequest, "TAG_NAME_ADD_CLIENT");
    }

    @Override
    public void onCommonDialogClick(String tag, String which) {

    }
}
