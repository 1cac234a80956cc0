/*
 * Sizes the bottom view to fill the screen below the menu.
 */
package com.samsung.android.app.sbottle;

import android.view.ViewGroup;

import com.samsung.android.app.sbottle.util.ScreenMetrics;

/**
 * Gives view_bottom the height left under the menu, so a tap below the menu closes the drawer.
 */
class MainSizeAdjustRunnable implements Runnable {
    final MainActivity activity;

    MainSizeAdjustRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ViewGroup.LayoutParams lp = activity.bottomView.getLayoutParams();
        // getBottom is 0 until layout, so this must run after allLayout is laid out. For example,
        // a 1920 px screen with the menu ending at 1400 gives a height of 520 px.
        lp.height = ScreenMetrics.getScreenHeight() - activity.allLayout.getBottom();
        activity.bottomView.setLayoutParams(lp);
    }
}
