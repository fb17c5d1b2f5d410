/*
 * Keeps a GeneralSwipeRefreshLayout enabled only while the first item of a RecyclerView is fully
 * on screen, so pull-to-refresh starts only from the top of the list. The state is set once when
 * the listener is built and again after every scroll event.
 */
package com.fenlano.android.hayyloapp.util.listener;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.fenlano.android.hayyloapp.view.GeneralSwipeRefreshLayout;

/**
 * SwipeRefreshLayout enable/disable class
 * 刷新布局 能用/不可用 的类
 */

public class SwipeRefreshLayoutToggleScrollListener extends RecyclerView.OnScrollListener {

    private GeneralSwipeRefreshLayout mSwipeLayout;

    public SwipeRefreshLayoutToggleScrollListener(GeneralSwipeRefreshLayout swipeLayout, RecyclerView view) {
        this.mSwipeLayout = swipeLayout;

        disableSwipeLayout(view);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        disableSwipeLayout(recyclerView);
    }

    private void disableSwipeLayout(RecyclerView recyclerView) {
        // The cast requires a LinearLayoutManager or a subclass of it; any other layout manager
        // throws ClassCastException.
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        final int firstCompletelyVisibleItemPosition = manager.findFirstCompletelyVisibleItemPosition();
        // Only position 0 enables refresh; NO_POSITION (-1), returned when no item is fully
        // visible as with an empty list, leaves it disabled, as does a position such as 3.
        boolean enabled = firstCompletelyVisibleItemPosition == 0;
        mSwipeLayout.setEnabled(enabled);
    }
}
