/*
 * Routes a view's key events to MainActivity's back handling.
 */
package com.samsung.android.app.sbottle;

import android.view.KeyEvent;
import android.view.View;

/**
 * Back goes to MainActivity's own back handling, drawer open or not; other keys pass through.
 */
class MainKeyListener implements View.OnKeyListener {
    final MainActivity activity;

    MainKeyListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only ACTION_DOWN reaches onKeyDown. The back key's up event returns true, so it is
            // consumed and not passed on.
            return event.getAction() != KeyEvent.ACTION_DOWN || activity.onKeyDown(keyCode, event);
        }
        return false;
    }
}
