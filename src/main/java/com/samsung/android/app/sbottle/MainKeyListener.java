package com.samsung.android.app.sbottle;

import android.view.KeyEvent;
import android.view.View;

/**
 * Back closes the drawer; other keys pass through.
 */
class MainKeyListener implements View.OnKeyListener {
    final MainActivity activity;

    MainKeyListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.closeDrawer();
            return true;
        }
        return false;
    }
}
