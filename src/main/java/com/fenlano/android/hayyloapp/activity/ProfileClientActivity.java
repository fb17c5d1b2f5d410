package com.fenlano.android.hayyloapp.activity;

import com.fenlano.android.hayyloapp.BaseActivity;
import com.fenlano.android.hayyloapp.fragment.ProfileWorkerFragment;

/**
 * A client's profile as a worker sees it (Navigator.openProfileClient): hosts ProfileWorkerFragment
 * with the intent's extras, which carry the ProfileClient under "key_profile_client"; or the profile
 * of the worker on a client's visit or service (a Profile under "key_profile").
 */
public class ProfileClientActivity extends AbsSubActivity {

    @Override
    public BaseActivity.ActivityAnimation setTransition() {
        return BaseActivity.ActivityAnimation.NONE;
    }

    @Override
    public void initLayout() {
        super.initLayout();
        startFragment(ProfileWorkerFragment.newInstance(getIntent().getExtras()),
                ProfileWorkerFragment.class.getSimpleName(), false, false);
    }

    @Override
    public void onCommonDialogClick(String dialogTag, String action) {
    }
}
