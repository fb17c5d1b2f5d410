/*
 * A frame layout that clips its children to the shape held in the shared mPath. onSizeChanged
 * builds a circle inscribed in the view, onDraw, whenever it runs, rebuilds a rounded rectangle
 * using the radius from the RoundedFrameLayout styleable, and dispatchDraw clips the children with
 * whichever path was built last.
 */
package com.fenlano.android.hayyloapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.fenlano.android.hayyloapp.R;

public class RoundedFrameLayout extends FrameLayout {

    private Path mPath = new Path();
    private RectF mRect = new RectF();
    private float mRadius;

    public RoundedFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedFrameLayout);
        // Corner radius from the first styleable attribute, in whole pixels, defaulting to 0.
        mRadius = a.getDimensionPixelSize(0,0);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        // Clip the own drawing to a rounded rectangle of the view's size
        int count = canvas.save();
        mPath.reset();
        mRect.set(0, 0, w, h);
        mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CCW);
        mPath.close();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restoreToCount(count);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The circle fits the shorter side; a 200 x 120 view gives radius 60 centred at (100, 60).
        float radius = Math.min(w / 2f, h / 2f);
        mPath.reset();
        mPath.addCircle(w / 2f, h / 2f, radius, Path.Direction.CW);
        mPath.close();

    }



    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Saving and restoring keeps the clip from affecting anything drawn after the children.
        int count = canvas.save();
        canvas.clipPath(mPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(count);
    }
}
