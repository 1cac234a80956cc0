/*
 * Connects MainActivity's vertical brightness bar to the light level.
 */
package com.samsung.android.app.sbottle;

import android.widget.SeekBar;

/**
 * Sends the level while the user drags the bar; setLightLevel throttles the sends.
 */
class MainSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final MainActivity activity;

    MainSeekBarListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // This reads the bar's own isFromUser, not the fromUser argument, so only changes the
        // vertical bar marks as user-made are sent.
        if (activity.verticalSeekBar.isFromUser()) {
            // The drag sends pass true here, while the final send on lifting the finger passes
            // false.
            activity.setLightLevel(progress, true);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
