/*
 * Supplies a single page to a ViewPager: the one OnArrivalHistoryFragment made with the adapter,
 * returned for every position. notifyData passes the client's info to that object by a direct
 * call, not through the pager or the FragmentManager.
 */
package com.fenlano.android.hayyloapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ClientUserInfo;
import com.fenlano.android.hayyloapp.fragment.OnArrivalHistoryFragment;

/**
 * The pages of the arrival screen (OnArrivalFragment): the client's history. notifyData hands the
 * client's profile to each page.
 */
public class OnArrivalFragmentAdapter extends FragmentStatePagerAdapter {
    /**
     * Made once, so getItem and notifyData act on the same object.
     */
    private final OnArrivalHistoryFragment history = new OnArrivalHistoryFragment();

    public interface OnPagerListener {
        void onUpdatePageFragment(ClientUserInfo clientUserInfo);
    }

    public OnArrivalFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return history;
    }

    @Override
    public int getCount() {
        return 1;
    }

    public void notifyData(ClientUserInfo clientUserInfo) {
        history.onUpdatePageFragment(clientUserInfo);
    }
}
