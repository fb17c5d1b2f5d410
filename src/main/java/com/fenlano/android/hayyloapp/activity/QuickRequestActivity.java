/*
 * Hosts the quick-request flow and picks its fragment from the "key_view_id" extra, falling back
 * to the introduction. The tablet menu is shown for the confirm and decline views and hidden for
 * the introduction; the action bar is hidden throughout.
 */
package com.fenlano.android.hayyloapp.activity;

import android.content.Intent;
import android.view.View;

import com.fenlano.android.hayyloapp.BaseActivity;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.fragment.BaseFragment;
import com.fenlano.android.hayyloapp.fragment.quick_request.ConfirmRequestDetailFragment;
import com.fenlano.android.hayyloapp.fragment.quick_request.Introduction1Fragment;
import com.fenlano.android.hayyloapp.fragment.quick_request.SelectWorkerFragment;
import com.fenlano.android.hayyloapp.util.DataForm;

public class QuickRequestActivity extends AbsSubActivity {


    @Override
    public BaseActivity.ActivityAnimation setTransition() {
        return BaseActivity.ActivityAnimation.NONE;
    }

    @Override
    public void onCommonDialogClick(String s, String s1) {

    }

    /**
     * The new intent replaces the old one, so getFragment reads its extras.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initLayout();
    }
    @Override
    public void initLayout() {
        // Runs on creation and again after each new intent, each time starting the fragment for
        // the current extras.
        super.initLayout();
        showActionBar(false);
		startFragment(getFragment(), null, false, false);
    }

    public BaseFragment getFragment() {
        // findViewById can return null here, so each visibility change is guarded.
        View menuView = findViewById(R.id.tabletMenu);

        DataForm form = new DataForm(getIntent());
        if (form.containsKey("key_view_id")) {
            // Confirm builds its fragment from string extras plus a flag that defaults to false;
            // decline hands every extra to SelectWorkerFragment.
            switch (form.getString("key_view_id")) {
                case "view_confirm_request_confirm":
                    if (menuView != null) menuView.setVisibility(View.VISIBLE);
                    return ConfirmRequestDetailFragment.
                            newInstanceInfo(getIntent().getStringExtra("key_service_id"),
                                    getIntent().getStringExtra("key_title"),
                                    getIntent().getStringExtra("key_subTitle"),
                                    getIntent().getStringExtra("key_info"),
                                    getIntent().getBooleanExtra("key_info_btn", false)
                            );

                case "view_decline_worked":
                    if (menuView != null) menuView.setVisibility(View.VISIBLE);
                    return SelectWorkerFragment.newInstance(getIntent().getExtras());

            }
        }
        // A missing or unrecognised key ends here and shows the introduction.
        if (menuView != null) menuView.setVisibility(View.GONE);
        return new Introduction1Fragment();
    }

}
