/*
 * findSnapView picks the visible child whose edge is nearest the chosen edge of the list, and
 * calculateDistanceToFinalSnap gives how far to scroll so that edge meets the padded list edge.
 * Any gravity but Gravity.END is treated as start. For a vertical list the view comes from
 * LinearSnapHelper, but the distance stays 0 on both axes.
 */
package com.fenlano.android.hayyloapp.util;

import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

/**
 * Snaps a horizontal list so the item nearest the start (Gravity.START) or the end (Gravity.END)
 * lines up with that edge.
 */
public class GravitySnapHelper extends LinearSnapHelper {
    private final int gravity;

    public GravitySnapHelper(int gravity) {
        this.gravity = gravity;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            // Start: left 40 with padding 16 scrolls 24 forward. End: right 500 in a 480-wide list
            // with padding 16 gives 500 - 480 + 16 = 36.
            out[0] = gravity == Gravity.END
                    ? layoutManager.getDecoratedRight(targetView) - layoutManager.getWidth() + layoutManager.getPaddingRight()
                    : layoutManager.getDecoratedLeft(targetView) - layoutManager.getPaddingLeft();
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!layoutManager.canScrollHorizontally()) {
            return super.findSnapView(layoutManager);
        }
        // Null when no child is laid out; on a tie the first child in layout order wins.
        View closest = null;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            int distance = gravity == Gravity.END
                    ? Math.abs(layoutManager.getDecoratedRight(child) - layoutManager.getWidth() + layoutManager.getPaddingRight())
                    : Math.abs(layoutManager.getDecoratedLeft(child) - layoutManager.getPaddingLeft());
            if (distance < best) {
                best = distance;
                closest = child;
            }
        }
        return closest;
    }
}
