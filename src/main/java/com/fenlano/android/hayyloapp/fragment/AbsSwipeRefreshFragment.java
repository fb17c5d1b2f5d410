/*
 * Base for fragments whose content sits in a SwipeRefreshLayout. A subclass supplies the layout's
 * id and implements onRefresh, and initLayout routes the user's swipe gesture to that method. The
 * spinner and enable helpers check for null, so they do nothing until initLayout has found the
 * layout.
 */
package com.fenlano.android.hayyloapp.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

public abstract class AbsSwipeRefreshFragment extends BaseFragment {

    protected SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void initLayout(View view) {
        swipeRefreshLayout=view.findViewById(getSwipeRefreshLayoutWithId());
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                AbsSwipeRefreshFragment.this.onRefresh();
            }
        });
    }

    @Override
    public void showRefreshing() {
        if (swipeRefreshLayout!=null){
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void endRefreshing() {
        if (swipeRefreshLayout!=null){
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Returns false when no layout has been found yet.
     */
    public boolean isShowingRefreshing(){
        return swipeRefreshLayout!=null && swipeRefreshLayout.isRefreshing();
    }

    @Override
    public void enableSwipeRefreshLayout(boolean enable) {
        if (swipeRefreshLayout!=null){
            swipeRefreshLayout.setEnabled(enable);
        }
    }

    protected abstract void onRefresh();

    protected abstract int getSwipeRefreshLayoutWithId();
}
