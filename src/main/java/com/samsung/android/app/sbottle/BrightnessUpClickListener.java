/*
 * Handles the brightness-up button by sending a higher level through MainActivity.
 */
package com.samsung.android.app.sbottle;

import android.view.View;

/**
 * Raises the level by a tenth of the bar's range, up to its max.
 */
class BrightnessUpClickListener implements View.OnClickListener {
    final MainActivity activity;

    BrightnessUpClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int max = activity.verticalSeekBar.getMax();
        // If the max were 100 and maxLevel 10, level 95 gives 105, which is capped to 100.
        activity.sendLightLevel(Math.min(max, activity.getLevel() + max / activity.maxLevel), true);
    }
}
