package com.fenlano.android.hayyloapp.activity;

/**
 * The help screen: a sub screen whose action bar AbsSubActivity centres.
 */
public class HelpTechnicalActivity extends AbsSubActivity {
    @Override
    public ActivityAnimation setTransition() {
        return ActivityAnimation.NONE;
    }

    @Override
    public void onCommonDialogClick(String action, String value) {
    }
}
