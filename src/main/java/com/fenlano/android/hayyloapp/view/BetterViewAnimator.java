package com.fenlano.android.hayyloapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewAnimator;

/**
 * A ViewAnimator that shows one of its children chosen by view id (e.g. the list or the progress
 * bar), rather than by position.
 */
public class BetterViewAnimator extends ViewAnimator {

    public BetterViewAnimator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the child whose id is childId; an id that is not a child changes nothing. */
    public void setDisplayedChildId(int childId) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getId() == childId) {
                if (getDisplayedChild() != i) {
                    setDisplayedChild(i);
                }
                return;
            }
        }
    }
}
