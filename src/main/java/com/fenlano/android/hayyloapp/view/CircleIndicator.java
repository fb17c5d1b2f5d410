/*
 * Draws one dot per page of the attached ViewPager's adapter, the current page white and the rest
 * grey, and redraws when a page is selected. Nothing shows until setViewPager is called; each call
 * moves this listener from any earlier pager to the new one.
 */
package com.fenlano.android.hayyloapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a ViewPager, one per page, the current page's dot filled in.
 */
public class CircleIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Follows the pager's pages; called again after the pager's pages change. */
    public void setViewPager(ViewPager viewPager) {
        // Detaching from the old pager stops it from redrawing this view after a switch.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without a pager or adapter, nothing is drawn.
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        // Dot diameter is half the view's height and centres are four radii apart, so gaps equal
        // one diameter; for width 300, height 20 and 3 pages: radius 5, step 20, first centre at
        // 130.
        float radius = getHeight() / 4f;
        float step = radius * 4;
        float x = (getWidth() - step * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == viewPager.getCurrentItem() ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(x + i * step, getHeight() / 2f, radius, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only a selection redraws, so the filled dot jumps when the page settles rather than
        // moving during a scroll.
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
