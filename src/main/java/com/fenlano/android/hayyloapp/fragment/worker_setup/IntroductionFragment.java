/*
 * First worker setup screen: when its layout is built it saves the worker setup flag as true
 * through LoginHelper and shows the stored user name. Next pushes AddProfilePictureFragment,
 * tagged with that class's simple name.
 */
package com.fenlano.android.hayyloapp.fragment.worker_setup;

import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.activity.AbsSubActivity;
import com.fenlano.android.hayyloapp.fragment.BaseFragment;
import com.fenlano.android.hayyloapp.util.LoginHelper;

public class IntroductionFragment extends BaseFragment implements View.OnClickListener{
    private AppCompatButton btnNext;
    private TextView txtName;

    @Override
    protected int setImageHeaderResourceId() {
        return R.drawable.bg_white;
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_introduction;
    }

    @Override
    protected void initLayout(View v) {
        initView(v);
        // The flag is saved as soon as this screen is built, before the user taps Next.
        LoginHelper.saveSetupWorker(getContext(), true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnNext:
                ((AbsSubActivity)getActivity()).startFragment(new AddProfilePictureFragment(), AddProfilePictureFragment.class.getSimpleName(), true, true);
                break;
        }
    }

    private void initView(View v) {
        btnNext = (AppCompatButton) v.findViewById(R.id.btnNext);
        btnNext.setOnClickListener(this);
        txtName = (TextView) v.findViewById(R.id.txtName);
        txtName.setText(LoginHelper.userName());
    }

    @Override
    protected BaseFragment getCurrentFragment() {
        return this;
    }

    /**
     * This screen opens no common dialogs, so there is nothing to handle.
     */
    @Override
    public void onCommonDialogClick(String dialogId, String payload) {

    }
}
