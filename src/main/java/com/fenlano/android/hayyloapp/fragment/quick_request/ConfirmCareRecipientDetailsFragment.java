/*
 * Asks the user to confirm the care recipient, shown by the signed-in client's name, before a
 * request is started. Confirm reopens the main activity on the need-something menu. Change pushes
 * the contact screen through the host activity. On a first login an introduction dialog may appear
 * over the screen.
 */
package com.fenlano.android.hayyloapp.fragment.quick_request;

import android.view.View;

import com.fenlano.android.hayyloapp.FenlanoView;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.dialog.IntroduceCRProfileDialog;
import com.fenlano.android.hayyloapp.fragment.BaseFragment;
import com.fenlano.android.hayyloapp.fragment.TabletMenuFragment;
import com.fenlano.android.hayyloapp.fragment.login.ContactFragment;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.Navigator;
import com.fenlano.android.hayyloapp.view.ArimoRegularButton;
import com.fenlano.android.hayyloapp.view.ArimoRegularTextView;

/**
 * Before a new request: the user confirms who the care is for. Confirm goes on to asking for
 * something; Change opens the contact screen, since the company keeps the care recipient's details.
 */
public class ConfirmCareRecipientDetailsFragment extends BaseFragment implements FenlanoView.HasActionBarNormal, View.OnClickListener {

    @Override
    protected void initLayout(View view) {
        ((ArimoRegularTextView) view.findViewById(R.id.txtCareRecipientName)).setText(LoginHelper.clientName());
        ((ArimoRegularButton) view.findViewById(R.id.btnConfirm)).setOnClickListener(this);
        ((ArimoRegularButton) view.findViewById(R.id.btnChange)).setOnClickListener(this);
        // On a first login the care recipient's profile is introduced once.
        if (LoginHelper.isFirstLogin() && LoginHelper.isIntroductionCrProfile()
                && getFragmentManager().findFragmentByTag(IntroduceCRProfileDialog.class.getSimpleName()) == null) {
            // The tag lookup just above keeps a dialog the fragment manager already holds, for
            // example after a rotation, from being shown a second time. The same class name serves
            // as the tag for both the lookup and the show.
            new IntroduceCRProfileDialog().show(getFragmentManager(), IntroduceCRProfileDialog.class.getSimpleName());
        }
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_confirm_care_recipient_details;
    }

    @Override
    protected int setImageHeaderResourceId() {
        return R.drawable.bg_white;
    }

    @Override
    public String getTitleActionBar() {
        return getString(R.string.confirm_care_recipient_title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnConfirm:
                // Goes back to the main activity rather than pushing a fragment, opening it on the
                // need-something menu entry.
                Navigator.openMainActivityAgain(getContext(), TabletMenuFragment.MENU_NEED_SOMETHING);
                break;
            case R.id.btnChange:
                // Added through the host activity's mActivity reference rather than this
                // fragment's own fragment manager.
                mActivity.addChildFragment(new ContactFragment());
                break;
            default:
                break;
        }
    }

    @Override
    protected BaseFragment getCurrentFragment() {
        return this;
    }

    @Override
    public void onCommonDialogClick(String tag, String action) {

    }
}
