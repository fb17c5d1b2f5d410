package com.fenlano.android.hayyloapp.activity;

import android.view.View;

import com.fenlano.android.hayyloapp.BaseActivity;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.fragment.quick_request_details.QuickRequestDetailIntroduceFragment;
import com.fenlano.android.hayyloapp.fragment.quick_request_details.QuickRequestDetailPagerFragment;
import com.fenlano.android.hayyloapp.util.DataForm;

/**
 * A client's service (quick request): its detail and its messages, in QuickRequestDetailPagerFragment.
 * The layout adds overlayLayout, which covers the screen until the detail has loaded (or its
 * introduction has been dismissed). Extras: "key_request_id", and "key_worker_user_id" for the
 * worker whose application a notification is about.
 */
public class QuickRequestDetailActivity extends AbsSubActivity implements QuickRequestDetailIntroduceFragment.Callback {

    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_quick_request_detail;
    }

    @Override
    public BaseActivity.ActivityAnimation setTransition() {
        return BaseActivity.ActivityAnimation.NONE;
    }

    @Override
    public void initLayout() {
        super.initLayout();
        DataForm form = new DataForm(getIntent());
        startFragment(QuickRequestDetailPagerFragment.newInstance(form.getString("key_request_id", null),
                form.getString("key_worker_user_id", "")), null, false, false);
    }

    @Override
    public void onCommonDialogClick(String tag, String action) {

    }

    /** The introduction, recreated without its first callback, hides the overlay here. */
    @Override
    public void onDismiss() {
        findViewById(R.id.overlayLayout).setVisibility(View.GONE);
    }
}
