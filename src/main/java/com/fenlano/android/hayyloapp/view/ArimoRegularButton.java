/*
 * Button that draws its text in Arimo fonts loaded from the app's assets and can build a bordered
 * background whose fill changes when pressed. The two-argument setTypeface override picks the
 * regular, bold, italic or bold-italic file from the requested style, and init applies the regular
 * face through a static cache. setBorderWitTextColorAndTextColorSelected sets a single text colour
 * and a StateListDrawable that makeSelector builds from two drawBorderDrawable rectangles.
 */
package com.fenlano.android.hayyloapp.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.util.LruCache;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.fenlano.android.hayyloapp.FenlanoApplication;
import com.fenlano.android.hayyloapp.util.Utility;

/**
 * Arimo Regular Button
 * Arimo 常规 按钮
 */
public class ArimoRegularButton extends AppCompatButton {

    /**
     * Shared by all instances of this class; only the "Regular" key is ever stored, so init reads
     * that file from assets once.
     */
    private static LruCache<String, Typeface> sTypefaceCache = new LruCache<>(12);
    private static final String NAME = "Regular";

    public ArimoRegularButton(Context context) {
        super(context);
    }

    public ArimoRegularButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The constructors do not call this; callers must invoke it to apply the cached regular face.
     */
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
        // The tf argument is ignored: each call loads all four faces from assets and keeps only
        // the one matching style, with NORMAL and any unknown style getting the regular face.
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

    /**
     * Flat rectangle filled with backgroundColor and edged by a one dp stroke in borderColor;
     * colours use Color.parseColor format such as "#FF0000" or "#80FF0000", and an unparsable
     * string throws IllegalArgumentException.
     */
    private static Drawable drawBorderDrawable(String borderColor, String backgroundColor) {
        GradientDrawable shapeDrawable = new GradientDrawable();
        shapeDrawable.setShape(GradientDrawable.RECTANGLE);
        int color_solid = Color.parseColor(backgroundColor);
        shapeDrawable.setColor(color_solid);
        final int strokeWidth = Utility.convertDpToPixel(1, FenlanoApplication.getContext());
        int color_stroke = Color.parseColor(borderColor);
        shapeDrawable.setStroke(strokeWidth, color_stroke);
        return shapeDrawable;
    }

    private static StateListDrawable makeSelector(String borderColor, String normalBackgroundColor, String pressdedBackgroundColor) {
        // States are matched in insertion order, so the pressed entry must come before the empty
        // state set, which matches every state.
        StateListDrawable res = new StateListDrawable();
        //check state pressed
        res.addState(new int[]{android.R.attr.state_pressed}, drawBorderDrawable(borderColor, pressdedBackgroundColor));
        //check state normal
        res.addState(new int[]{}, drawBorderDrawable(borderColor, normalBackgroundColor));

        return res;
    }

    /**
     * Draw background for button normal and selected(pressed)
     *
     * @param borderColor             color border bounds
     * @param normalBackgroundColor   color background button normal
     * @param pressedBackgroundColor  color background button pressed
     * @param colorTextStateSelection color text of the button
     */
    public void setBorderWitTextColorAndTextColorSelected(String borderColor, String normalBackgroundColor, String pressedBackgroundColor, String colorTextStateSelection) {
        // The text keeps one colour in every state; only the background reacts to presses.
        int colorState = Color.parseColor(colorTextStateSelection);
        this.setTextColor(colorState);
        this.setBackground(makeSelector(borderColor, normalBackgroundColor, pressedBackgroundColor));
    }
}
