/*
 * Builder collects the drawable, height and margin, and the constructor fixes them. getItemOffsets
 * reserves size pixels below every row but the last adapter item, and onDraw paints the divider in
 * that space, from the row's bottom down, between the list's padding narrowed by margin on each
 * side. Both compare against the adapter's item count, so a line is drawn only where space was
 * reserved.
 */
package com.fenlano.android.hayyloapp.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A line under each row of a list but the last: a colour or a drawable, of a given height, inset
 * by a margin on both sides.
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final int size;
    private final int margin;

    private HorizontalDividerItemDecoration(Builder builder) {
        divider = builder.divider;
        // A negative size (the builder's -1) takes the drawable's own height, at least 1; a
        // ColorDrawable reports -1, so it is 1 pixel high. An explicit 0 stays 0.
        size = builder.size >= 0 ? builder.size : Math.max(divider.getIntrinsicHeight(), 1);
        margin = builder.margin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // With 5 items, positions 0 to 3 get size below them and 4 gets nothing.
        outRect.set(0, 0, 0, position < count - 1 ? size : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) >= count - 1) {
                continue;
            }
            // The line starts at the row's laid-out bottom, inside the offset getItemOffsets
            // added.
            int top = child.getBottom();
            divider.setBounds(parent.getPaddingLeft() + margin, top, parent.getWidth() - parent.getPaddingRight() - margin, top + size);
            divider.draw(c);
        }
    }

    public static class Builder {
        private final Context context;
        private Drawable divider;
        /**
         * -1 means take the drawable's height.
         */
        private int size = -1;
        private int margin;

        public Builder(Context context) {
            this.context = context;
            // Colour 0 is fully transparent: without colorResId or drawable the space is kept but
            // nothing shows.
            divider = new ColorDrawable(0);
        }

        public Builder colorResId(int colorResId) {
            divider = new ColorDrawable(ContextCompat.getColor(context, colorResId));
            return this;
        }

        public Builder drawable(int drawableResId) {
            // Replaces any colour set before; the last of the two calls wins.
            divider = ContextCompat.getDrawable(context, drawableResId);
            return this;
        }

        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public Builder margin(int margin) {
            this.margin = margin;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
