/*
 * Supplies the tabs of a service. Position 0 builds the detail fragment, and any other position
 * builds the messages fragment. Both pages get the same request ID and share one MessagesCallback.
 */
package com.fenlano.android.hayyloapp.fragment.quick_request_details;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.fenlano.android.hayyloapp.fragment.MessagesFragment;

/**
 * The two pages of a service: its detail and the messages with its worker.
 */
public class QuickRequestDetailPagerAdapter extends FragmentPagerAdapter {
    private final String[] titles;
    private final String requestId;
    private final String workerUserId;
    private final MessagesFragment.MessagesCallback callback;

    public QuickRequestDetailPagerAdapter(FragmentManager fm, String[] titles, String requestId, String workerUserId,
                                          MessagesFragment.MessagesCallback callback) {
        super(fm);
        this.titles = titles;
        this.requestId = requestId;
        this.workerUserId = workerUserId;
        this.callback = callback;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment exists yet for the position.
        // Existing pages are taken back from the FragmentManager.
        return position == 0 ? QuickRequestDetailFragment.newInstance(requestId, workerUserId, callback)
                : MessagesFragment.newInstance(requestId, callback);
    }

    @Override
    public int getCount() {
        // The page count comes from the titles array. Every position past 0 builds a messages
        // page, so the array is expected to hold exactly the two titles.
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    /** Told when its page is shown again, to redraw the header. */
    public interface RefreshHeaderListener {
        void onRefreshQuickRequestDetailListener();
    }
}
