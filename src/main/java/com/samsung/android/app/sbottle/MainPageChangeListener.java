/*
 * Keeps MainActivity in step with the colour-map pager.
 */
package com.samsung.android.app.sbottle;

import android.support.v4.view.ViewPager;

import com.samsung.android.app.sbottle.util.PrefsHelper;

/**
 * Remembers the page and shows its pot colours and caption.
 */
class MainPageChangeListener implements ViewPager.OnPageChangeListener {
    final MainActivity activity;

    MainPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // The position is stored under pagerIndexKey before the pots and caption are updated.
        PrefsHelper.putInt(activity.pagerIndexKey, position);
        activity.applyColors(position);
        activity.showTextImage(activity.textImage, position);
    }

    /**
     * Scroll progress and scroll state changes cause no work. Only a page selection does.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
