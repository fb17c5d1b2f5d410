/*
 * Last introduction screen. Its Next button records the quick-request introduction flag as false,
 * reopens the main activity aimed at the care-recipient confirmation step, and then closes the
 * current activity.
 */
package com.fenlano.android.hayyloapp.fragment.quick_request;

import android.view.View;

import com.fenlano.android.hayyloapp.FenlanoView;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.fragment.BaseFragment;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.Navigator;
import com.fenlano.android.hayyloapp.view.ArimoRegularButton;

public class Introduction2Fragment extends BaseFragment implements FenlanoView.NoBackPress, View.OnClickListener {
    private ArimoRegularButton btnNext;

    @Override
    protected void initLayout(View view) {
        initView(view);
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_introduction2;
    }

    @Override
    protected int setImageHeaderResourceId() {
        return R.drawable.bg_white;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnNext:
                // The flag is saved before navigating, so it is already written when the next
                // screen starts.
                LoginHelper.saveIntroQuickRequestIntroduction(getContext(), false);
                Navigator.openMainActivityAgain(getContext(), "confirm_care_recipient_detail");
                // Finishing after the main activity is launched removes this introduction flow, so
                // Back from the new screen cannot return here.
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    private void initView(View view) {
        btnNext = (ArimoRegularButton) view.findViewById(R.id.btnNext);
        btnNext.setOnClickListener(this);
    }

    @Override
    protected BaseFragment getCurrentFragment() {
        return this;
    }

    @Override
    public void onCommonDialogClick(String tag, String action) {

    }
}
