package com.fenlano.android.hayyloapp.view;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.fenlano.android.hayyloapp.R;

/**
 * The app's tab layout.
 */
public class FenlanoTabLayout extends TabLayout {
    public FenlanoTabLayout(Context context) {
        super(context);
    }

    public FenlanoTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FenlanoTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The app's colours: grey tab titles, the selected one and the indicator in the app colour. */
    public void applyTabLayoutColor() {
        int selected = ContextCompat.getColor(getContext(), R.color.colorPrimary);
        setTabTextColors(ContextCompat.getColor(getContext(), R.color.tab_text_gray), selected);
        setSelectedTabIndicatorColor(selected);
    }
}
