/*
 * Shows a non-cancellable popup introducing requests and displays the user's company name from
 * LoginHelper. The layout comes from setLayoutResourceId, and initLayout wires the OK button and
 * fills the name. Pressing OK stores false for the request-something introduction setting and
 * dismisses.
 */
package com.fenlano.android.hayyloapp.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.view.ArimoRegularButton;
import com.fenlano.android.hayyloapp.view.ArimoRegularTextView;

public class IntroduceRequestSomething extends BasePopupInternetDialogFragment implements View.OnClickListener {

    private ArimoRegularButton btnOk;
    private ArimoRegularTextView txtCompanyName;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.AppDialog_Panel);
    }

    @Override
    public void initLayout(View rootView) {
        initView(rootView);
        setCancelable(false);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnOk) {
            LoginHelper.saveIntroductionRequestSomething(getContext(), false);
            dismiss();
        }
    }

    private void initView(View view) {
        btnOk = view.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(this);
        txtCompanyName = view.findViewById(R.id.txtCompanyName);
        // Read once when the view is built; the text is not refreshed while the dialog stays open.
        txtCompanyName.setText(LoginHelper.userCompanyName());
    }

    @Override
    public int setLayoutResourceId() {
        return R.layout.dialog_introduce_request_something;
    }

}
