package com.fenlano.android.hayyloapp.swiperefresh;

/**
 * Runs the pull-to-refresh of a fragment that has its own refresh layout.
 */
public interface ISwipeRefreshVisitor {
    void visit(ISwipeRefresh swipeRefresh);

    void showRefreshing();

    void endRefreshing();

    boolean isShowingRefreshing();

    void enableSwipeRefreshLayout(boolean isEnable);
}
