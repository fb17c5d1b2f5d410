/*
 * Binds the layout of one visited ISwipeRefresh, routing its pull gesture to that object's
 * onRefresh, then drives the spinner and enabled state of the stored layout. visit must run first.
 * Until then, or when the visited object returned a null layout, every other method does nothing
 * and isShowingRefreshing returns false.
 */
package com.fenlano.android.hayyloapp.swiperefresh;

import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;

public class SwipeRefreshController implements ISwipeRefreshVisitor {
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * A later visit replaces the stored layout, so the other methods then act only on the most
     * recently visited object.
     */
    @Override
    public void visit(@NonNull final ISwipeRefresh swipeRefresh) {
        this.swipeRefreshLayout = swipeRefresh.getSwipeRefreshLayout();
        if(this.swipeRefreshLayout!=null){
            this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    swipeRefresh.onRefresh();
                }
            });
        }
    }

    @Override
    public void showRefreshing() {
        if(this.swipeRefreshLayout!=null){
            this.swipeRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void endRefreshing() {
        if(this.swipeRefreshLayout!=null){
            this.swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public boolean isShowingRefreshing() {
        return this.swipeRefreshLayout!=null && this.swipeRefreshLayout.isRefreshing();
    }

    @Override
    public void enableSwipeRefreshLayout(boolean isEnable) {
        if(this.swipeRefreshLayout!=null){
            this.swipeRefreshLayout.setEnabled(isEnable);
        }

    }
}
