/*
 * First screen of the quick-request introduction. It shows a greeting built from the signed-in
 * user's company name. When Next is tapped, it pushes Introduction2Fragment onto the hosting
 * activity. It keeps no state beyond its two view references.
 */
package com.fenlano.android.hayyloapp.fragment.quick_request;

import android.view.View;

import com.fenlano.android.hayyloapp.FenlanoView;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.activity.AbsSubActivity;
import com.fenlano.android.hayyloapp.fragment.BaseFragment;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.view.ArimoRegularButton;
import com.fenlano.android.hayyloapp.view.ArimoRegularTextView;

public class Introduction1Fragment extends BaseFragment implements FenlanoView.NoBackPress, View.OnClickListener {
    private ArimoRegularButton btnNext;
    private ArimoRegularTextView txtIntroduction;

    @Override
    protected void initLayout(View view) {
        initView(view);
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_introduction_1;
    }

    @Override
    protected int setImageHeaderResourceId() {
        return R.drawable.bg_white;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnNext:
                ((AbsSubActivity) getActivity()).startFragment(new Introduction2Fragment(), null, false, true);
                break;
            default:
                break;
        }
    }

    private void initView(View view) {
        btnNext = (ArimoRegularButton) view.findViewById(R.id.btnNext);
        btnNext.setOnClickListener(this);

        txtIntroduction = (ArimoRegularTextView) view.findViewById(R.id.txtIntroduction);
        // The introduction_title string is used as a format pattern and
        // LoginHelper.userCompanyName() fills its placeholder, so the text changes with the
        // logged-in account.
        txtIntroduction.setText(getString(R.string.introduction_title, LoginHelper.userCompanyName()));
    }

    @Override
    protected BaseFragment getCurrentFragment() {
        return this;
    }

    @Override
    public void onCommonDialogClick(String tag, String action) {

    }
}
