/*
 * Handles the brightness-down button by sending a lower level through MainActivity.
 */
package com.samsung.android.app.sbottle;

import android.view.View;

/**
 * Lowers the level by a tenth of the bar's range, down to 0.
 */
class BrightnessDownClickListener implements View.OnClickListener {
    final MainActivity activity;

    BrightnessDownClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // If the max were 100 and maxLevel 10, step is 10, so 35 becomes 25 and 5 becomes 0. A max
        // below maxLevel makes the step 0.
        int step = activity.verticalSeekBar.getMax() / activity.maxLevel;
        activity.sendLightLevel(Math.max(0, activity.getLevel() - step), true);
    }
}
