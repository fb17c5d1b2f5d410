package com.fenlano.android.hayyloapp.activity;

import com.fenlano.android.hayyloapp.BaseFragmentActivity;
import com.fenlano.android.hayyloapp.R;

/**
 * The main screen.
 */
public class MainActivity extends BaseFragmentActivity {
    @Override
    public ActivityAnimation setTransition() {
        return ActivityAnimation.NONE;
    }

    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_main;
    }

    @Override
    public void initLayout() {
    }

    @Override
    public void onCommonDialogClick(String action, String value) {
    }
}
