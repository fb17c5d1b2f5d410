/*
 * An image view that turns bitmaps into a circular crop ringed by a coloured stroke before showing
 * them. setImageBitmap and the one-argument setImageDrawable both go through getCircularBitmap,
 * which shrinks oversized bitmaps to the header avatar size and draws the masked image and the
 * ring onto a new bitmap. The two-argument setImageDrawable lets callers choose whether to skip
 * the circle.
 */
package com.fenlano.android.hayyloapp.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.util.Utility;

public class StrokeCircularImageView extends CircularNetworkImageView {

    public StrokeCircularImageView(Context context) {
        super(context);
    }

    public StrokeCircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StrokeCircularImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageDrawable(Drawable drawable, boolean isCircular) {
        // true uses this class's circular override; false hands the drawable straight to the
        // parent's setImageDrawable.
        if (isCircular) {
            setImageDrawable(drawable);
        }
        else {
            super.setImageDrawable(drawable);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        try {
            // A drawable that is not a BitmapDrawable makes this throw; the exception is caught,
            // and finally passes the original drawable on unchanged.
            Bitmap bitmap = getCircularBitmap(((BitmapDrawable) drawable).getBitmap());
            drawable = new BitmapDrawable(getResources(), bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            super.setImageDrawable(drawable);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // Caps the view's maximum width at its current height.
        setMaxWidth(getHeight());
        final Drawable drawable = new BitmapDrawable(mContext.getResources(), bitmap);
        setImageDrawable(drawable);
    }

    @Override
    public Bitmap getCircularBitmap(Bitmap bitmap) {
        // Stroke width of the ring; the output grows by this amount in each dimension so the ring,
        // which is centred on the circle's edge, fits. For a 100 x 100 bitmap and an 8 px stroke,
        // the output is 108 x 108 with the circle centred at 54, radius 50, and the ring spans
        // radii 46 to 54.
        int corner = getResources().getDimensionPixelOffset(R.dimen.stroke_circle_image_view_width);
        int screenWidthHeight = getResources().getDimensionPixelOffset(R.dimen.header_user_image_width_height);
        int targetSize = screenWidthHeight;
        int targetWidth = bitmap.getWidth();
        int targetHeight = bitmap.getHeight();
        Bitmap targetBitmap = null;
        // Only larger bitmaps are cropped down; smaller ones keep their size.
        if (targetWidth > targetSize || targetHeight > targetSize) {
            targetBitmap = Utility.scaleCenterCrop(bitmap, targetSize, targetSize);
            targetWidth = targetBitmap.getWidth();
            targetHeight = targetBitmap.getHeight();
        }

        int r1 = targetHeight / 2;
        int r2 = targetWidth / 2;
        // The radius is half the shorter side, so a non-square image gets a circle that fits its
        // narrower dimension.
        int r = Math.min(r1, r2);

        Bitmap output = Bitmap.createBitmap(targetWidth + corner, targetHeight + corner, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        Canvas canvas = new Canvas(output);
        canvas.drawARGB(0, 0, 0, 0);

        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(r2 + corner / 2, r1 + corner / 2, r, paint);

        // SRC_IN keeps the bitmap's pixels only where the filled circle was drawn, cutting the
        // image to the circle.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        if (targetBitmap != null) {
            canvas.drawBitmap(targetBitmap, corner / 2, corner / 2, paint);
        } else {
            canvas.drawBitmap(bitmap, corner / 2, corner / 2, paint);
        }

        // The transfer mode is cleared so the ring is drawn normally on top of the image.
        paint.setXfermode(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.pencil_default));
        paint.setStrokeWidth(corner);
        canvas.drawCircle(r2 + corner / 2, r1 + corner / 2, r, paint);
        return output;
    }
}
