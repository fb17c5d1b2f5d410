/*
 * Shows a non-cancellable popup introducing people invites. It supplies its layout through
 * setLayoutResourceId and wires the OK button in initLayout. Pressing OK stores false for the
 * invite-people introduction setting and dismisses.
 */
package com.fenlano.android.hayyloapp.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.view.ArimoRegularButton;

public class IntroduceInvitePeopleDialog extends BasePopupInternetDialogFragment implements View.OnClickListener {

    private ArimoRegularButton btnOk;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.AppDialog_Panel);
    }

    @Override
    public void initLayout(View rootView) {
        initView(rootView);
        // Back presses and outside taps do not close it, so the OK button is the way out.
        setCancelable(false);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnOk) {
            LoginHelper.saveIntroductionInvitePeople(getContext(), false);
            dismiss();
        }
    }

    private void initView(View view) {
        btnOk = view.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(this);
    }

    @Override
    public int setLayoutResourceId() {
        return R.layout.dialog_introduce_invite_people;
    }

}
