/*
 * Shows the company name and phone number from LoginHelper. When Call is tapped, it requests the
 * CALL_PHONE permission through DexterPermission and, once that is granted, passes the same phone
 * number to Navigator.openPhoneTel. BaseFragment supplies the layout, header image and action bar
 * title through the overrides. initLayout fills the views and registers the fragment itself as the
 * button's click listener, so the Call tap arrives in onClick.
 */
package com.fenlano.android.hayyloapp.fragment.login;

import android.Manifest;
import android.view.View;

import com.fenlano.android.hayyloapp.FenlanoView;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.fragment.BaseFragment;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.Navigator;
import com.fenlano.android.hayyloapp.util.permission.DexterPermission;
import com.fenlano.android.hayyloapp.util.permission.DexterPermissionInstance;
import com.fenlano.android.hayyloapp.view.ArimoRegularButton;
import com.fenlano.android.hayyloapp.view.ArimoRegularTextView;

/**
 * Contact the company: its name and phone number (from the company information), and Call, which
 * dials the company once the user allows calls.
 */
public class ContactFragment extends BaseFragment implements FenlanoView.HasActionBarNormal, FenlanoView.HasBack, View.OnClickListener {
    private ArimoRegularButton btnCall;

    @Override
    protected void initLayout(View view) {
        ((ArimoRegularTextView) view.findViewById(R.id.txtCompanyName)).setText(LoginHelper.userCompanyName());
        ((ArimoRegularTextView) view.findViewById(R.id.txtCompanyPhone)).setText(LoginHelper.conpanyPhone());
        btnCall = (ArimoRegularButton) view.findViewById(R.id.btnCall);
        // The fragment is its own listener, so onClick must check the view id; btnCall is the only
        // view registered here.
        btnCall.setOnClickListener(this);
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_contact;
    }

    @Override
    protected int setImageHeaderResourceId() {
        return R.drawable.bg_white;
    }

    @Override
    public String getTitleActionBar() {
        return getString(R.string.contact_title);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnCall) {
            // The number is read again from LoginHelper inside the callback rather than from the
            // text view. The number dialled is therefore the one LoginHelper holds when permission
            // is granted. Only onPermissionGranted is overridden in this listener.
            DexterPermission.withListPermission(getView(), new DexterPermissionInstance.PermissionListListenerInstance() {
                @Override
                public void onPermissionGranted() {
                    Navigator.openPhoneTel(getContext(), LoginHelper.conpanyPhone());
                }
            }, Manifest.permission.CALL_PHONE);
        }
    }

    @Override
    protected BaseFragment getCurrentFragment() {
        return this;
    }

    /**
     * Dialog results are ignored by this fragment.
     */
    @Override
    public void onCommonDialogClick(String tag, String action) {

    }
}
