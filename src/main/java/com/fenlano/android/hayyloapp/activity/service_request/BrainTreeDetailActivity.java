/*
 * Shows a message after the subscription step and, on OK, asks for runtime permissions before
 * opening the main screen. The message is cut short unless the launching intent asks for the
 * payment details. User type 4 is asked for GET_ACCOUNTS and ACCESS_FINE_LOCATION, and every other
 * user only for GET_ACCOUNTS. The screen finishes only once the permissions are granted.
 */
package com.fenlano.android.hayyloapp.activity.service_request;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.fenlano.android.hayyloapp.BaseActivity;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.Navigator;
import com.fenlano.android.hayyloapp.util.permission.DexterPermission;
import com.fenlano.android.hayyloapp.util.permission.DexterPermissionInstance;
import com.fenlano.android.hayyloapp.view.ArimoRegularButton;
import com.fenlano.android.hayyloapp.view.ArimoRegularTextView;

public class BrainTreeDetailActivity extends BaseActivity implements View.OnClickListener {
    private ArimoRegularButton btnOK;
    private ArimoRegularTextView txtContent;
    private ViewGroup rootView;

    @Override
    public ActivityAnimation setTransition() {
        return ActivityAnimation.NONE;
    }

    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_brain_tree_detail;
    }

    @Override
    public void onCommonDialogClick(String dialogTag, String buttonTag) {
    }

    @Override
    public void initLayout() {
        initView();
    }

    private void initView() {

        btnOK = (ArimoRegularButton) findViewById(R.id.btnOK);
        btnOK.setOnClickListener(this);
        txtContent = (ArimoRegularTextView) findViewById(R.id.txtContent);

        rootView = (ViewGroup) findViewById(android.R.id.content);

        Intent intent = getIntent();
        // Defaults to false when the extra is absent, so the shorter text is shown.
        boolean is_show_payment_info = intent.getBooleanExtra(
                "arg_is_show_payment_info", false);
        String content = getString(R.string.brain_tree_detail_txt_content);
        // The string resource must contain this phrase, because indexOf would return -1 and
        // substring(0, -1) would throw. For example, "Thanks. Enjoy your free trial" becomes
        // "Thanks." when the extra is false.
        int indexStartHighLight = content.indexOf(" Enjoy your free trial");
        if (!is_show_payment_info) {
            content = content.substring(0, indexStartHighLight);
        }
        txtContent.setText(content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnOK:
                // Main screen opens and this screen finishes only from the granted callback, so a
                // denial leaves the user here.
                if (LoginHelper.getInstance().userType() == 4) {
                    DexterPermission.withListPermission(rootView, new DexterPermissionInstance.PermissionListListenerInstance() {
                        @Override
                        public void onPermissionGranted() {
                            Navigator.openMainActivity(BrainTreeDetailActivity.this);
                            BrainTreeDetailActivity.this.finish();
                        }
                    }, Manifest.permission.GET_ACCOUNTS, Manifest.permission.ACCESS_FINE_LOCATION);
                } else {
                    DexterPermission.withListPermission(rootView, new DexterPermissionInstance.PermissionListListenerInstance() {
                        @Override
                        public void onPermissionGranted() {
                            Navigator.openMainActivity(BrainTreeDetailActivity.this);
                            BrainTreeDetailActivity.this.finish();
                        }
                    }, Manifest.permission.GET_ACCOUNTS);

                }
                break;
        }
    }
}
