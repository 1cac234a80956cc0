/*
 * Hooks the drawer's open event to MainActivity's handler.
 */
package com.samsung.android.app.sbottle;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * Opening the drawer asks the bottle for its light mode, so the mode toggles show the current one.
 */
class MainDrawerListener extends DrawerLayout.SimpleDrawerListener {
    final MainActivity activity;

    MainDrawerListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // Posting runs delayedTask after this callback returns, on the handler's thread. Closing
        // and sliding are not handled.
        activity.handler.post(activity.delayedTask);
    }
}
