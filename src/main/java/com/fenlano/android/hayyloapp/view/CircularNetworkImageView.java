/*
 * Crops each bitmap given to setImageBitmap, including the one Volley's NetworkImageView sets
 * after loading, into a circle before showing it. getCircularBitmap paints a filled circle on a
 * square transparent bitmap, then draws the source with SRC_IN so only pixels inside the circle
 * remain.
 */
package com.fenlano.android.hayyloapp.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * Image view (avatars) that shows the bitmaps set on it cropped to a circle.
 */
public class CircularNetworkImageView extends NetworkImageView {

    /**
     * Kept for the resources the cropped bitmap is wrapped with.
     */
    protected Context mContext;

    public CircularNetworkImageView(Context context) {
        super(context);
        mContext = context;
    }

    public CircularNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public CircularNetworkImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // A null bitmap is ignored, so the image already shown stays.
        if (bitmap == null) {
            return;
        }
        setImageDrawable(new BitmapDrawable(mContext.getResources(), getCircularBitmap(bitmap)));
    }

    /** The bitmap inside the largest circle centred on it; the corners are transparent. */
    public Bitmap getCircularBitmap(Bitmap bitmap) {
        // The square's side is the shorter edge: a 200x100 bitmap gives a 100x100 result.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // A negative offset centres the longer side: for 200x100 the x offset is -50, so the
        // middle 100 columns fall inside the circle.
        canvas.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2f, (size - bitmap.getHeight()) / 2f, paint);
        return output;
    }
}
