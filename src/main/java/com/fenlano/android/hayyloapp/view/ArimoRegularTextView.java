/*
 * TextView that renders in Arimo fonts and can draw outlined or state-dependent backgrounds. The
 * four font files are loaded into static fields by createFromAsset on first construction and
 * reused by every instance, and the setTypeface override picks among them by style.
 * applyBorderTextView draws a transparent rounded outline in one colour, while
 * setBorderWitTextColorAndTextColorSelected pairs a ColorStateList for the text with a
 * StateListDrawable from makeSelector, whose entries come from drawBorderDrawable.
 */
package com.fenlano.android.hayyloapp.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.util.LruCache;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.fenlano.android.hayyloapp.FenlanoApplication;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.util.Utility;

public class ArimoRegularTextView extends AppCompatTextView {

    /**
     * Separate from the four static faces; only init uses it, under the single key "Regular".
     */
    private static LruCache<String, Typeface> sTypefaceCache = new LruCache<>(12);
    private static final String NAME = "Regular";

    /**
     * Loaded from assets on first need and shared by all instances; once set, none is replaced.
     */
    private static Typeface normalTypeface;
    private static Typeface boldTypeface;
    private static Typeface italicTypeface;
    private static Typeface boldItalicTypeface;

    public ArimoRegularTextView(Context context) {
        super(context);
        createFromAsset();
    }

    /**
     * Loads only the faces still null, so later calls cost four null checks.
     */
    private void createFromAsset() {
        if (normalTypeface == null) {
            normalTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Arimo-Regular.ttf");
        }

        if (boldTypeface == null) {
            boldTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Arimo-Bold.ttf");
        }

        if (italicTypeface == null) {
            italicTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Arimo-Italic.ttf");
        }

        if (boldItalicTypeface == null) {
            boldItalicTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Arimo-BoldItalic.ttf");
        }
    }

    public ArimoRegularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        createFromAsset();
    }

    /**
     * Not called by the constructors; callers invoke it to apply the regular face held in
     * sTypefaceCache.
     */
    public void init() {
        Typeface tf = sTypefaceCache.get(NAME);
        if (tf == null) {
            tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/Arimo-Regular.ttf");
            sTypefaceCache.put(NAME, tf);
        }
        setTypeface(tf);
    }

    /**
     * The given colour, such as "#3F51B5", is used for both the 1 dp outline and the text, over a
     * transparent fill with 2 dp corners.
     */
    public void applyBorderTextView(String colorBackground) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.TRANSPARENT);
        float radius = Utility.convertDpToPixel(2, FenlanoApplication.getContext());
        gradientDrawable.setCornerRadius(radius);
        int strokeWidth = Utility.convertDpToPixel(1, FenlanoApplication.getContext());
        gradientDrawable.setStroke(strokeWidth, Color.parseColor(colorBackground));
        setBackground(gradientDrawable);
        setTextColor(Color.parseColor(colorBackground));
    }

    @Override
    public void setTypeface(Typeface tf, int style) {
        // createFromAsset runs first so the static faces exist whatever the call order; tf is
        // ignored and the style alone picks the face, with unknown styles getting the regular one.
        createFromAsset();
        if (style == Typeface.BOLD) {
            super.setTypeface(boldTypeface);
        } else if (style == Typeface.ITALIC) {
            super.setTypeface(italicTypeface);
        } else if (style == Typeface.BOLD_ITALIC) {
            super.setTypeface(boldItalicTypeface);
        } else {
            super.setTypeface(normalTypeface);
        }
    }

    /**
     * Rectangle filled with backgroundColor, edged by a 1 dp stroke in borderColor and rounded by
     * the corner_date_picket dimension; both colours go through Color.parseColor, which throws
     * IllegalArgumentException on an unknown string.
     */
    private static Drawable drawBorderDrawable(String borderColor, String backgroundColor) {
        GradientDrawable shapeDrawable = new GradientDrawable();
        shapeDrawable.setShape(GradientDrawable.RECTANGLE);
        int color_solid = Color.parseColor(backgroundColor);
        shapeDrawable.setColor(color_solid);
        final int strokeWidth = Utility.convertDpToPixel(1, FenlanoApplication.getContext());
        int color_stroke = Color.parseColor(borderColor);
        shapeDrawable.setStroke(strokeWidth, color_stroke);
        shapeDrawable.setCornerRadius(FenlanoApplication.getContext().getResources().getDimension(R.dimen.corner_date_picket));
        return shapeDrawable;
    }

    private static StateListDrawable makeSelector(String borderColor, String normalBackgroundColor, String pressdedBackgroundColor) {
        // The first matching entry wins, so pressed and selected must precede the empty set, which
        // matches any state; both share the pressed fill.
        StateListDrawable res = new StateListDrawable();
        //check state pressed
        res.addState(new int[]{android.R.attr.state_pressed}, drawBorderDrawable(borderColor, pressdedBackgroundColor));
        //check state selected
        res.addState(new int[]{android.R.attr.state_selected}, drawBorderDrawable(borderColor, pressdedBackgroundColor));
        //check state normal
        res.addState(new int[]{}, drawBorderDrawable(borderColor, normalBackgroundColor));

        return res;
    }

    /**
     * Drawing background for text view normal and selected(pressed)
     *
     * @param borderColor             color border bounds
     * @param normalBackgroundColor   color background normal
     * @param pressedBackgroundColor  color background pressed or selected
     * @param colorTextStateSelection color text when not selected (white when selected)
     */
    public void setBorderWitTextColorAndTextColorSelected(String borderColor, String normalBackgroundColor, String pressedBackgroundColor, String colorTextStateSelection) {
        int colorTextNormal = Color.WHITE;
        int colorTextSelected = Color.parseColor(colorTextStateSelection);
        // First match wins here too: a selected view gets colors[0], white, and any other view
        // gets colors[1], the parsed colour, for example "#333333".
        int[][] colorStates = new int[][]{
                new int[]{android.R.attr.state_selected},
                new int[]{-android.R.attr.state_selected}
        };

        int[] colors = new int[]{
                colorTextNormal,
                colorTextSelected
        };

        ColorStateList colorStateList = new ColorStateList(colorStates, colors);

        this.setTextColor(colorStateList);
        this.setBackground(makeSelector(borderColor, normalBackgroundColor, pressedBackgroundColor));
    }
}
