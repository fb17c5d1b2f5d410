/*
 * A SwipeRefreshLayout subclass with no behaviour of its own: both constructors only pass their
 * arguments on, so it can be built from code or inflated from XML.
 */
package com.fenlano.android.hayyloapp.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * The app's pull-to-refresh layout.
 */
public class GeneralSwipeRefreshLayout extends SwipeRefreshLayout {
    public GeneralSwipeRefreshLayout(Context context) {
        super(context);
    }

    public GeneralSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
