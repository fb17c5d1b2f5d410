/*
 * Confirms a submitted request and offers a way back to the menu. One of two HTML messages is
 * shown, chosen by whether the stored DataForm contains the "menu_chg" key. The button reopens the
 * main screen with "MENU_LIST_LOAD".
 */
package com.fenlano.android.hayyloapp.activity.service_request;

import android.app.Activity;
import android.text.Html;
import android.view.View;

import com.fenlano.android.hayyloapp.BaseActivity;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.util.DataForm;
import com.fenlano.android.hayyloapp.util.Navigator;
import com.fenlano.android.hayyloapp.view.ArimoRegularButton;
import com.fenlano.android.hayyloapp.view.ArimoRegularTextView;

public class ConfirmationActivity extends BaseActivity implements View.OnClickListener {
    private ArimoRegularTextView txtContent;
    private ArimoRegularButton btnSomethingElse;

    @Override
    public ActivityAnimation setTransition() {
        return ActivityAnimation.NONE;
    }

    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_confirmation;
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
        switch (v.getId()) {
            case R.id.btnSomethingElse:
                Navigator.openMainActivityAgain(this, "MENU_LIST_LOAD");
                break;
        }
    }

    private void initView() {

        txtContent = (ArimoRegularTextView) findViewById(R.id.txtContent);

        DataForm dataForm = new DataForm(getActivity());
        // When the key is present, the first message is rendered, and otherwise the second.
        if (dataForm.containsKey("menu_chg")) {
            // Html.fromHtml renders any markup in the string resource as styled text.
            txtContent.setText(Html.fromHtml(getString(R.string.confirmation_txt_content_1)));
        } else {
            txtContent.setText(Html.fromHtml(getString(R.string.confirmation_txt_content_2)));
        }

        txtContent.setOnClickListener(this);

        btnSomethingElse = (ArimoRegularButton) findViewById(R.id.btnSomethingElse);
        btnSomethingElse.setOnClickListener(this);
    }

    /**
     * Gives the DataForm constructor this screen as its Activity.
     */
    private Activity getActivity() {
        return this;
    }
}
