package com.fenlano.android.hayyloapp.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ArimoRegularTextView for texts shown with compound drawables (the action bar's note line).
 */
public class ArimoRegularTextViewDrawable extends ArimoRegularTextView {

    public ArimoRegularTextViewDrawable(Context context) {
        super(context);
    }

    public ArimoRegularTextViewDrawable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
