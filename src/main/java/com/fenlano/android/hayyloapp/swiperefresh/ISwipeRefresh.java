/*
 * Lets a visitor reach a screen's pull-to-refresh layout and hand refresh gestures back to that
 * screen.
 */
package com.fenlano.android.hayyloapp.swiperefresh;

import android.support.v4.widget.SwipeRefreshLayout;

public interface ISwipeRefresh {
    SwipeRefreshLayout getSwipeRefreshLayout();
    void onRefresh();
    void accept(ISwipeRefreshVisitor visitor);
}
