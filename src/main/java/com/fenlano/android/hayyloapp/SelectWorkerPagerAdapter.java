/*
 * Pages one TabSelectWorkerFragment per worker in the list given to setWorkerList. The page count
 * is the list size, and each page's fragment is built from the worker at that position.
 */
package com.fenlano.android.hayyloapp;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.fenlano.android.hayyloapp.conn.appfront.respone.data.QuickRequestListWorkerResponse;
import com.fenlano.android.hayyloapp.fragment.quick_request.TabSelectWorkerFragment;

import java.util.ArrayList;
import java.util.List;

public class SelectWorkerPagerAdapter extends FragmentStatePagerAdapter {

    private List<QuickRequestListWorkerResponse.WorkerData> mWorkerList = new ArrayList<>();

    public SelectWorkerPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return TabSelectWorkerFragment.newInstance(mWorkerList.get(position));
    }

    @Override
    public int getCount() {
        return mWorkerList.size();
    }

    public void setWorkerList(List<QuickRequestListWorkerResponse.WorkerData> workerList) {
        // The list is stored by reference, not copied, and notifyDataSetChanged makes the pager
        // query getCount and its pages again.
        mWorkerList = workerList;
        notifyDataSetChanged();
    }
}
