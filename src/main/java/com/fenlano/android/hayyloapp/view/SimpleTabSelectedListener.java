package com.fenlano.android.hayyloapp.view;

import android.support.design.widget.TabLayout;

/**
 * A tab listener whose callbacks do nothing, so a subclass overrides only the ones it needs.
 */
public class SimpleTabSelectedListener implements TabLayout.OnTabSelectedListener {
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
