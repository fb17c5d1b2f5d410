package com.fenlano.android.hayyloapp;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;

import com.fenlano.android.hayyloapp.dialog.CommonDialogFragment;

/**
 * Base of the app's screens: onCreate sets the subclass's layout and then calls initLayout, and
 * the resumed screen is the application's current activity.
 */
public abstract class BaseActivity extends AppCompatActivity implements CommonDialogFragment.OnClickListener {

    public enum ActivityAnimation {
        NONE, SLIDE_RIGHT
    }

    protected Handler mHandler;

    public abstract ActivityAnimation setTransition();

    public abstract int setLayoutResourceId();

    public abstract void initLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler();
        setContentView(setLayoutResourceId());
        initLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FenlanoApplication.getsInstance().setActivity(this);
    }

    /** A tablet shows the menu beside the screen; a phone keeps it in the main screen's drawer. */
    public boolean showTabletMenu() {
        return getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * Shows a CommonDialogFragment with up to three buttons (positive, negative, neutral) whose
     * clicks go to the listener.
     */
    public DialogFragment comfirmDialog(Integer iconId, String title, String message, String btn1, String btn2,
                                        String btn3, String fragmentTag, CommonDialogFragment.OnClickListener listener) {
        CommonDialogFragment dialog = CommonDialogFragment.getInstance(iconId, title, message, new String[]{btn1, btn2, btn3});
        dialog.setOnClickListener(listener);
        dialog.show(getSupportFragmentManager(), fragmentTag);
        return dialog;
    }
}
