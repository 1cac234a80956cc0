/*
 * Backs MainActivity's ViewPager with the MainFragment list it is given.
 */
package com.samsung.android.app.sbottle;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.samsung.android.app.sbottle.c.MainFragment;

import java.util.List;

/**
 * Serves MainActivity's colour-map pages.
 */
class MainPagerAdapter extends FragmentPagerAdapter {
    final MainActivity activity;
    /**
     * The list is held as passed, not copied, so getCount and getItem always read its current
     * contents.
     */
    private final List<MainFragment> fragments;

    MainPagerAdapter(MainActivity activity, FragmentManager fm, List<MainFragment> fragments) {
        super(fm);
        this.activity = activity;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment exists yet for the position, so
        // the list's entry is the one shown.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
