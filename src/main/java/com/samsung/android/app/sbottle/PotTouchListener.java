/*
 * Gives MainActivity's buttons touch feedback through alpha.
 */
package com.samsung.android.app.sbottle;

import android.view.MotionEvent;
import android.view.View;

/**
 * Dims a button while it is held. Returning false lets the click through.
 */
class PotTouchListener implements View.OnTouchListener {
    final MainActivity activity;

    PotTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        // UP, CANCEL and any other action restore full opacity. A finger dragged off the button
        // keeps it dim until the gesture ends.
        view.setAlpha(action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE ? 0.5f : 1f);
        return false;
    }
}
