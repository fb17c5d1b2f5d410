/*
 * CheckedTextView that renders in Arimo fonts from the assets: the overridden two-argument
 * setTypeface picks regular, bold, italic or bold-italic by style and ignores the face passed in,
 * while init applies the regular face through a static cache keyed "Regular". The constructors
 * only call super, so init must be called by the user of the view.
 */
package com.fenlano.android.hayyloapp.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.util.LruCache;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.util.AttributeSet;

/**
 * Arimo Regular Check Text View
 * Arimo 常规 检查 文字 视图
 */
public class ArimoRegularCheckedTextView extends AppCompatCheckedTextView {

    /**
     * Shared across instances of this class and holds at most the one regular face.
     */
    private static LruCache<String, Typeface> sTypefaceCache = new LruCache<>(12);
    private static final String NAME = "Regular";

    public ArimoRegularCheckedTextView(Context context) {
        super(context);
    }

    public ArimoRegularCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        Typeface tf = sTypefaceCache.get(NAME);
        if (tf == null) {
            tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/Arimo-Regular.ttf");
            sTypefaceCache.put(NAME, tf);
        }
        setTypeface(tf);
    }

    @Override
    public void setTypeface(Typeface tf, int style) {
        // Each call reads all four font files from assets; NORMAL and any other style value fall
        // through to the regular face.
        Typeface mNormalTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Arimo-Regular.ttf");
        Typeface mBoldTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Arimo-Bold.ttf");
        Typeface mItalicTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Arimo-Italic.ttf");
        Typeface mBoldItalicTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Arimo-BoldItalic.ttf");

        if (style == Typeface.BOLD) {
            super.setTypeface(mBoldTypeface);
        } else if (style == Typeface.ITALIC) {
            super.setTypeface(mItalicTypeface);
        } else if (style == Typeface.BOLD_ITALIC) {
            super.setTypeface(mBoldItalicTypeface);
        } else {
            super.setTypeface(mNormalTypeface);
        }
    }
}
