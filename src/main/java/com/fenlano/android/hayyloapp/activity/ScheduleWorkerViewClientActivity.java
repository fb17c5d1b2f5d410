/*
 * Shows one client's schedule in a single fragment, taking the client ID and name from intent
 * extras and defaulting each to an empty string. It styles the action bar note text and passes the
 * action bar progress icon to any attached fragment that implements
 * FenlanoView.LoadingProgressOnActionBar. The lifecycle callback is registered in initLayout and
 * removed in onDestroy.
 */
package com.fenlano.android.hayyloapp.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.widget.ImageView;

import com.fenlano.android.hayyloapp.BaseActivity;
import com.fenlano.android.hayyloapp.FenlanoView;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.fragment.ScheduleWorkerViewClientFragment;
import com.fenlano.android.hayyloapp.util.DataForm;

public class ScheduleWorkerViewClientActivity extends AbsSubActivity {

    @Override
    public BaseActivity.ActivityAnimation setTransition() {
        return BaseActivity.ActivityAnimation.NONE;
    }

    @Override
    public void initLayout() {
        super.initLayout();

        txtNoteActionBar.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.sub_title_schedule_worker_view_client));
        Typeface poppinsBold = ResourcesCompat.getFont(getBaseContext(), R.font.poppins_bold);
        txtNoteActionBar.setTypeface(poppinsBold);

        // The icon is looked up before the callback is registered and the fragment started,
        // because attaching hands this reference to the fragment.
        iconLoadingProgress = findViewById(R.id.iconProgressBar);
        getSupportFragmentManager()
                .registerFragmentLifecycleCallbacks(mFragmentLifecycleCallbacks, false);
        DataForm form = new DataForm(getIntent());
        // The fragment is tagged with its class name; missing extras become empty strings.
        startFragment(ScheduleWorkerViewClientFragment.newInstance(form.getString("key_profile_client_id", ""), form.getString("key_client_name", "")), ScheduleWorkerViewClientFragment.class.getSimpleName(), false, false);
    }

    private FragmentManager.FragmentLifecycleCallbacks mFragmentLifecycleCallbacks =
            new FragmentManager.FragmentLifecycleCallbacks() {

                @Override
                public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
                    super.onFragmentAttached(fm, f, context);
                    if (f instanceof FenlanoView.LoadingProgressOnActionBar) {
                        ((FenlanoView.LoadingProgressOnActionBar)f).getLoadingProgress(iconLoadingProgress);
                    }
                }
            };
    /**
     * Set in initLayout and read by the lifecycle callback above.
     */
    private ImageView iconLoadingProgress;
    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops the callback from reaching fragments attached
        // during teardown.
        getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(mFragmentLifecycleCallbacks);
        super.onDestroy();
    }

    @Override
    public void onCommonDialogClick(String s, String s1) {

    }
}
