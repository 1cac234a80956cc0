/*
 * Runnable that sends a power-state command with a single zero byte. It then sets the first entry
 * of AlarmActivity's alarm data to 0 and hands the array to DeviceState with the flag true.
 */
package com.samsung.android.app.sbottle;

import com.samsung.android.app.sbottle.bluetooth.BtrCommands;
import com.samsung.android.app.sbottle.bluetooth.SppService;
import com.samsung.android.app.sbottle.service.DeviceState;

class ResetAlarmRunnable implements Runnable
{
    final AlarmActivity activity;
    
    ResetAlarmRunnable(final AlarmActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        SppService.getInstance().sendData(BtrCommands.setPowerState(new byte[1]));
        this.activity.alarmData[0] = 0;
        DeviceState.getInstance().setAlarmData(this.activity.alarmData, true);
    }
}
