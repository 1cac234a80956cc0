/*
 * A poll that reschedules itself on SettingActivity's handler.
 */
package com.samsung.android.app.sbottle;

import com.samsung.android.app.sbottle.bluetooth.BtrCommands;
import com.samsung.android.app.sbottle.bluetooth.SppService;

/**
 * Asks the bottle for its battery once a second while pollingActive is set.
 */
class SettingBatteryPollRunnable implements Runnable
{
    final SettingActivity activity;
    
    SettingBatteryPollRunnable(final SettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        // The flag is checked on each run, so clearing it stops the loop at the next tick. Posting
        // the runnable twice runs two loops, since each run posts itself again.
        if (this.activity.pollingActive) {
            SppService.getInstance().sendData(BtrCommands.getBatteryMcu());
            this.activity.handler.postDelayed(this, 1000L);
        }
    }
}
