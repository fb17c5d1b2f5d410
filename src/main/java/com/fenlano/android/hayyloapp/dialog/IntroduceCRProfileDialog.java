/*
 * Shows an introduction about the client's profile in two text lines that address the client by
 * first name, and it can only be closed with its OK button. Tapping OK writes false through
 * LoginHelper.saveIntroductionCrProfile and then dismisses.
 */
package com.fenlano.android.hayyloapp.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.view.ArimoRegularButton;
import com.fenlano.android.hayyloapp.view.ArimoRegularTextView;

public class IntroduceCRProfileDialog extends BasePopupInternetDialogFragment implements View.OnClickListener {

    private ArimoRegularButton btnOk;
    private ArimoRegularTextView txtProfileContent1, txtProfileContent2;

    @Override
    public int setLayoutResourceId() {
        return R.layout.dialog_introduce_cr_profile;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.AppDialog_Panel);
    }

    @Override
    public void initLayout(View rootView) {
        initView(rootView);
        // Not cancelable, so back press and outside taps do not close it; the OK button is the
        // only way out.
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnOk:
                // The flag is saved before dismiss, so it is written whenever the dialog is closed
                // with OK.
                LoginHelper.saveIntroductionCrProfile(getContext(), false);
                dismiss();
                break;
        }
    }

    private void initView(View rootView) {
        btnOk = (ArimoRegularButton) rootView.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(this);
        txtProfileContent1 = (ArimoRegularTextView) rootView.findViewById(R.id.txtProfileContent1);
        txtProfileContent2 = (ArimoRegularTextView) rootView.findViewById(R.id.txtProfileContent2);
        // Both lines use the same first name from LoginHelper, each through its own format string.
        txtProfileContent1.setText(String.format(getString(R.string.blank_cr_profile_txt_content_1), LoginHelper.clientFirstName()));
        txtProfileContent2.setText(String.format(getString(R.string.blank_cr_profile_txt_content_2), LoginHelper.clientFirstName()));
    }

}
