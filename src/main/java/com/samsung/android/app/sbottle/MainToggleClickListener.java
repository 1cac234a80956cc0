/*
 * Turns the power toggle's state into a level send.
 */
package com.samsung.android.app.sbottle;

import android.view.View;

/**
 * Power toggle: off sends 0 and keeps the level in currentLevel; on sends that level again, or the
 * bar's max when none was kept.
 */
class MainToggleClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainToggleClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.toggleButton.isChecked()) {
            // A toggle flips its checked state before calling the click listener, so checked here
            // means it was just turned on.
            int level = activity.currentLevel != 0 ? activity.currentLevel : activity.verticalSeekBar.getMax();
            activity.sendLightLevel(level, true);
        } else {
            // Read before the 0 is sent, so the kept value is the level in force. For example,
            // level 60 is kept, 0 is sent, and the next on sends 60.
            activity.currentLevel = activity.getLevel();
            activity.sendLightLevel(0, true);
        }
    }
}
