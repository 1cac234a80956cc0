/*
 * Broadcast receiver for SettingActivity that dispatches on the intent action and writes device
 * reports into the activity: volume, G-sensor state and raw readings, firmware and MCU versions,
 * battery ADC and a blink counter. Each branch reads one extra and updates the matching view when
 * that view is non-null. Some branches also store the value in an activity field or in
 * DeviceState. Exactly one branch runs per intent, and unknown actions produce only the entry log
 * line.
 */
package com.samsung.android.app.sbottle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.app.sbottle.service.DeviceState;
import com.samsung.android.app.sbottle.util.Logger;

import java.util.Arrays;

class SettingReceiver extends BroadcastReceiver
{
    final SettingActivity activity;
    
    SettingReceiver(final SettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onReceive(final Context context, final Intent intent) {
        Logger.logInfo("SettingActivity", "onReceive_-->onReceive");
        final String action = intent.getAction();
        if ("com.samsung.android.app.sbottle.action.GET_VOL".equals(action)) {
            // A missing extra falls back to 5; the null check lets the report arrive while
            // volumeView is unset without failing.
            final int volume = intent.getIntExtra("com.samsung.android.app.sbottle.extra.GET_VOL", 5);
            if (this.activity.volumeView != null) {
                this.activity.volumeView.setText(String.valueOf(volume));
            }
            Logger.logInfo("SettingActivity", "ACTION_GET_VOL-->" + volume + String.valueOf(this.activity.volumeView));
        }
        else if ("com.samsung.android.app.sbottle.action.BLINK.FLAG".equals(action)) {
            if (this.activity.mcuVersionView != null) {
                // Each BLINK.FLAG broadcast adds one to blinkCount and shows the running count. No
                // extra is read. This is the same view the GET_MCU_VER branch writes, so each
                // overwrites the other.
                this.activity.blinkCount++;
                this.activity.mcuVersionView.setText(String.valueOf(this.activity.blinkCount));
            }
        }
        else if ("com.samsung.android.app.sbottle.action.GET_BATTERY".equals(action)) {
            final byte[] battery = intent.getByteArrayExtra("com.samsung.android.app.sbottle.extra.GET_BATTERY");
            // The level is the second byte read as unsigned, 0 to 255, and is only logged, not
            // shown; a byte of -56 logs 200.
            Logger.logDebug("SettingActivity", "Battery Level==" + (0xFF & battery[1]));
        }
        else if ("com.samsung.android.app.sbottle.action.GET_GSENSOR".equals(action)) {
            final int gsensor = intent.getIntExtra("com.samsung.android.app.sbottle.extra.GET_GSENSOR", 0);
            // Zero turns both the toggle and the DeviceState G-sensor flag off; any non-zero value
            // turns both on.
            if (gsensor == 0) {
                DeviceState.getInstance().setOpenGsensor(false);
                this.activity.gsensorToggle.setChecked(false);
            }
            else {
                this.activity.gsensorToggle.setChecked(true);
                DeviceState.getInstance().setOpenGsensor(true);
            }
            Logger.logError("SettingActivity", "\u83b7\u53d6Gsensor==\t" + gsensor);
        }
        else if ("com.samsung.android.app.sbottle.action.BTR_SOFTVERSION".equals(action)) {
            final byte[] softVersion = intent.getByteArrayExtra("com.samsung.android.app.sbottle.extra.BTR_SOFTVERSION");
            // Decodes the bytes with the platform default charset, which is UTF-8 on Android. The
            // string is kept in softVersion for later use.
            this.activity.softVersion = new String(softVersion);
            if (this.activity.softVersionView != null) {
                this.activity.softVersionView.setText(this.activity.softVersion);
            }
            Logger.logDebug("SettingActivity", "Device Version\t" + this.activity.softVersion);
        }
        else if ("com.samsung.android.app.sbottle.action.GET_GSENSOR_DATA".equals(action)) {
            final byte[] gsensorData = intent.getByteArrayExtra("com.samsung.android.app.sbottle.extra.GET_GSENSOR_DATA");
            // The payload holds three 16-bit values at offsets 0, 2 and 4, so it needs at least
            // six bytes; byte order and sign are decided by readShort. The views update only if
            // all three exist, but the values are logged either way.
            if (this.activity.gsensorXView != null && this.activity.gsensorYView != null && this.activity.gsensorZView != null) {
                this.activity.gsensorXView.setText(String.valueOf(this.activity.readShort(gsensorData, 0)));
                this.activity.gsensorYView.setText(String.valueOf(this.activity.readShort(gsensorData, 2)));
                this.activity.gsensorZView.setText(String.valueOf(this.activity.readShort(gsensorData, 4)));
            }
            Logger.logVerbose("SettingActivity", "GSENSOR_DATA_X= " + this.activity.readShort(gsensorData, 0));
            Logger.logVerbose("SettingActivity", "GSENSOR_DATA_Y= " + this.activity.readShort(gsensorData, 2));
            Logger.logVerbose("SettingActivity", "GSENSOR_DATA_Z= " + this.activity.readShort(gsensorData, 4));
            Logger.logDebug("SettingActivity", "\u83b7\u53d6Gsensor==\t" + Arrays.toString(gsensorData));
        }
        else if ("com.samsung.android.app.sbottle.action.GET_GSENSOR_OPEN".equals(action)) {
            final int open = intent.getIntExtra("com.samsung.android.app.sbottle.extra.GET_GSENSOR_OPEN", 0);
            // Zero labels the button OPEN and clears gsensorOpen. Any other value labels it
            // CLOSE and sets gsensorOpen.
            if (open == 0) {
                if (this.activity.gsensorOpenButton != null) {
                    this.activity.gsensorOpenButton.setText("OPEN");
                }
                this.activity.gsensorOpen = false;
            }
            else {
                if (this.activity.gsensorOpenButton != null) {
                    this.activity.gsensorOpenButton.setText("CLOSE");
                }
                this.activity.gsensorOpen = true;
            }
            Logger.logError("SettingActivity", "get Gsensor==\t" + open);
        }
        else if ("com.samsung.android.app.sbottle.action.GET_BETTERY_MCU".equals(action)) {
            final byte[] batteryMcu = intent.getByteArrayExtra("com.samsung.android.app.sbottle.extra.GET_BETTERY_MCU");
            if (this.activity.batteryMcuView != null) {
                // Two bytes form an unsigned value with the low byte first: bytes 0x10 and 0x02
                // give 16 + 2 * 256 = 528. The log line computes the same sum in the other order.
                this.activity.batteryMcuView.setText(String.valueOf((0xFF & batteryMcu[0]) + (0xFF & batteryMcu[1]) * 256));
            }
            Logger.logDebug("SettingActivity", "ADC==" + ((0xFF & batteryMcu[1]) * 256 + (0xFF & batteryMcu[0])));
        }
        else if ("com.samsung.android.app.sbottle.action.GET_MCU_VER".equals(action)) {
            final int mcuVersion = intent.getIntExtra("com.samsung.android.app.sbottle.extra.GET_MCU_VER", 10);
            // The int is split into the bits above the low five, before the dot, and the low five
            // bits after it: 70 gives 70 >> 5 = 2 and 70 & 31 = 6, so "2.6"; the default 10 gives
            // "0.10". The string is kept in mcuVersion even when the view is absent.
            this.activity.mcuVersion = (mcuVersion >> 5) + "." + (mcuVersion & 0x1F);
            if (this.activity.mcuVersionView != null) {
                this.activity.mcuVersionView.setText(this.activity.mcuVersion);
            }
            Logger.logDebug("SettingActivity", "MCU_VER=" + this.activity.mcuVersion);
        }
    }
}
