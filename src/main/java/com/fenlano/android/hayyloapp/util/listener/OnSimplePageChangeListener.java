/*
 * Implements every ViewPager.OnPageChangeListener callback as an empty method, so a subclass can
 * override only the callbacks it needs and let the rest do nothing.
 */
package com.fenlano.android.hayyloapp.util.listener;

import android.support.v4.view.ViewPager;

/**
 * Simple implementation of page listener
 */
public class OnSimplePageChangeListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }
}
