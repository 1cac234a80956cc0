/*
 * Receives alarm replies from the device service and writes them into the owning AlarmActivity's
 * fields. Byte 0 of each reply is a state, bytes 1–2 a set duration in seconds and bytes 3–4 a
 * remaining count in seconds, each read through AlarmActivity.readUnsignedShort. The set reply and
 * the read reply derive totalSeconds and startTimeMillis the same way and then pass the state to
 * updateState. They differ in one case: a set reply with state 0 also saves the duration to
 * preferences.
 */
package com.samsung.android.app.sbottle;

import com.samsung.android.app.sbottle.service.AlarmListener;
import com.samsung.android.app.sbottle.util.Logger;
import com.samsung.android.app.sbottle.util.PrefsHelper;

/**
 * Holds only the activity reference; every result is pushed into that activity rather than
 * returned.
 */
class AlarmTimeListener implements AlarmListener {
    AlarmTimeListener(AlarmActivity activity) {
        alarmActivity = activity;
    }

    // isSet is true for the reply to setting the close time, false for the reply to reading it
    @Override
    public void onAlarmChanged(byte[] alarmData, boolean isSet) {
        if (isSet) {
            if (alarmData != null) {
                // The array is stored as given, not copied, so the activity and this listener read
                // the same bytes.
                alarmActivity.alarmData = alarmData;
                byte state = this.alarmActivity.alarmData[0];
                this.alarmActivity.totalSeconds = AlarmActivity.readUnsignedShort(this.alarmActivity.alarmData, 1, 2);
                // Integer division rounds the duration down to a multiple of ten: 125 becomes 120,
                // and 9 becomes 0.
                this.alarmActivity.totalSeconds = (10 * (this.alarmActivity.totalSeconds / 10));
                // Start time is now minus the elapsed part, where elapsed is the rounded total
                // minus the raw remaining value. For example, total 125 and remaining 90 give 120
                // − 90 = 30 s, so startTimeMillis = now − 30000.
                this.alarmActivity.startTimeMillis = (System.currentTimeMillis() - 1000 * (this.alarmActivity.totalSeconds - AlarmActivity.readUnsignedShort(this.alarmActivity.alarmData, 3, 4)));
                // State 0 stores the rounded duration under the set-time preference key, and
                // states 1 and 2 keep the remaining value. Any other state changes no field here
                // but still reaches updateState.
                switch (state) {
                    case 0:
                        PrefsHelper.putInt("com.samsung.android.app.sbottle.SP_SET_TIME", this.alarmActivity.totalSeconds);
                        break;
                    case 1:
                        this.alarmActivity.remainingTime = AlarmActivity.readUnsignedShort(this.alarmActivity.alarmData, 3, 4);
                        break;
                    case 2:
                        this.alarmActivity.remainingTime = AlarmActivity.readUnsignedShort(this.alarmActivity.alarmData, 3, 4);
                        break;
                }
                this.alarmActivity.updateState(state);
                Logger.logInfo("AlarmActivity", "-ACTION_SET_CLOSETIME--current state----" + state);
                Logger.logInfo("AlarmActivity", "-ACTION_SET_CLOSETIME--set time----" + AlarmActivity.readUnsignedShort(this.alarmActivity.alarmData, 1, 2));
                Logger.logInfo("AlarmActivity", "-ACTION_SET_CLOSETIME---square time--" + AlarmActivity.readUnsignedShort(this.alarmActivity.alarmData, 3, 4));
                return;
            }
            Logger.logDebug("AlarmActivity", "data is null----------ACTION_GET_CLOSETIME----------------------------------------_-->");
            return;
        }
        if (alarmData != null) {
            this.alarmActivity.alarmData = alarmData;
            byte state = this.alarmActivity.alarmData[0];
            this.alarmActivity.totalSeconds = AlarmActivity.readUnsignedShort(this.alarmActivity.alarmData, 1, 2);
            this.alarmActivity.totalSeconds = (10 * (this.alarmActivity.totalSeconds / 10));
            this.alarmActivity.startTimeMillis = (System.currentTimeMillis() - 1000 * (this.alarmActivity.totalSeconds - AlarmActivity.readUnsignedShort(this.alarmActivity.alarmData, 3, 4)));
            // For a read reply, state 0 stores nothing, unlike the set branch.
            switch (state) {
                case 1:
                    this.alarmActivity.remainingTime = AlarmActivity.readUnsignedShort(this.alarmActivity.alarmData, 3, 4);
                    break;
                case 2:
                    this.alarmActivity.remainingTime = AlarmActivity.readUnsignedShort(this.alarmActivity.alarmData, 3, 4);
                    break;
                case 0:
            }
            this.alarmActivity.updateState(state);
            Logger.logInfo("AlarmActivity", "-ACTION_GET_CLOSETIME--current stata----" + state);
            Logger.logInfo("AlarmActivity", "-ACTION_GET_CLOSETIME--set time----" + AlarmActivity.readUnsignedShort(this.alarmActivity.alarmData, 1, 2));
            Logger.logInfo("AlarmActivity", "-ACTION_GET_CLOSETIME---square time---" + AlarmActivity.readUnsignedShort(this.alarmActivity.alarmData, 3, 4));
            return;
        } else {
            Logger.logDebug("AlarmActivity", "data is null----------ACTION_GET_CLOSETIME----------------------------------------_-->");
        }
    }

    final AlarmActivity alarmActivity;
}
