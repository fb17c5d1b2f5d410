package com.fenlano.android.hayyloapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.fenlano.android.hayyloapp.FenlanoApplication;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.fragment.TabsAssignmentFragment;
import com.fenlano.android.hayyloapp.view.GeneralSwipeRefreshLayout;

/**
 * The assignments tabs: the open requests, then the worker's own (AssignmentsFragment.MY_ASSIGNMENT).
 * notifyDataSetChanged makes the pages again, so each reads its requests anew, with the progress
 * bar or not as setShowProgress last said.
 */
public class AssignmentFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private static final int[] TITLES = {R.string.assignments_tab_open, R.string.assignments_tab_mine};

    private TabsAssignmentFragment.Listener listener;
    private GeneralSwipeRefreshLayout generalSwipeRefreshLayout;
    private boolean showProgress = true;

    public AssignmentFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setListener(TabsAssignmentFragment.Listener listener) {
        this.listener = listener;
    }

    public void setGeneralSwipeRefreshLayout(GeneralSwipeRefreshLayout generalSwipeRefreshLayout) {
        this.generalSwipeRefreshLayout = generalSwipeRefreshLayout;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    @Override
    public Fragment getItem(int position) {
        // the position is the tab type: OPEN_REQUESTS (0), MY_ASSIGNMENT (1)
        TabsAssignmentFragment page = TabsAssignmentFragment.newInstance(position, showProgress);
        page.setListener(listener);
        page.setGeneralSwipeRefreshLayout(generalSwipeRefreshLayout);
        return page;
    }

    /** No page is kept over a notifyDataSetChanged. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return FenlanoApplication.getContext().getString(TITLES[position]);
    }
}
