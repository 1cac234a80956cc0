/*
 * Connects AlarmActivity's circular time seek bar to the device: dragging only refreshes the
 * minute label and buttons, and releasing sends the selected power-off time.
 */
package com.samsung.android.app.sbottle;

import com.samsung.android.app.sbottle.views.CircleSeekBar2;
import com.samsung.android.app.sbottle.views.OnLightChangeListener;

class AlarmSeekListener implements OnLightChangeListener
{
    final AlarmActivity activity;
    
    AlarmSeekListener(final AlarmActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onLightPressed(final CircleSeekBar2 seekBar) {
    }
    
    @Override
    public void onLightReleased(final CircleSeekBar2 seekBar) {
        // Progress is in minutes and is sent as seconds in the second and third arguments, with 0
        // first; progress 30 sends (0, 1800, 1800).
        this.activity.sendPowerOffTime(0, this.activity.timeSeekBar.getProgress() * 60, this.activity.timeSeekBar.getProgress() * 60);
        this.activity.updateButtons();
    }
    
    @Override
    public void onLightChanged(final CircleSeekBar2 seekBar, final int progress, final boolean fromUser) {
        this.activity.showMinutes(progress);
        this.activity.updateButtons();
    }
}
