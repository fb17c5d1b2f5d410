package com.fenlano.android.hayyloapp.fragment.feed;

import android.os.Bundle;
import android.view.View;

import com.fenlano.android.hayyloapp.FenlanoView;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.fragment.BaseFragment;

/**
 * The feed on the main screen. Its content (posts, tasks) comes with the feed's part of the app.
 */
public class FeedFragment extends BaseFragment implements FenlanoView.HasMenu, FenlanoView.HasTitle {

    public static FeedFragment newInstance(Bundle args) {
        FeedFragment fragment = new FeedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initLayout(View layoutView) {
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_feed;
    }

    @Override
    public void onCommonDialogClick(String tag, String button) {
    }

    @Override
    protected BaseFragment getCurrentFragment() {
        return this;
    }

    @Override
    protected int setImageHeaderResourceId() {
        return 0;
    }

    @Override
    public String getTextTitle() {
        return getString(R.string.leftmenu_feed);
    }
}
