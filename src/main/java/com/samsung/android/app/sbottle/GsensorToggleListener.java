/*
 * Sends the G-sensor setting to the device through the SppService singleton when the settings
 * toggle is tapped. Switching off also shows a motion dialog unless SHOW_MOTION is stored true.
 */
package com.samsung.android.app.sbottle;

import android.view.View;

import com.samsung.android.app.sbottle.bluetooth.BtrCommands;
import com.samsung.android.app.sbottle.bluetooth.SppService;
import com.samsung.android.app.sbottle.util.PrefsHelper;

class GsensorToggleListener implements View.OnClickListener
{
    final SettingActivity activity;
    
    GsensorToggleListener(final SettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view) {
        // A checked toggle sends a one-byte payload of 0 and an unchecked one sends 1; a compound
        // button has already flipped its state when its click listener runs.
        if (this.activity.gsensorToggle.isChecked()) {
            SppService.getInstance().sendData(BtrCommands.setGsensor(new byte[1]));
        }
        else {
            SppService.getInstance().sendData(BtrCommands.setGsensor(new byte[] { 1 }));
            if (!PrefsHelper.getBoolean("com.samsung.android.app.sbottle.SHOW_MOTION", false)) {
                this.activity.showMotionDialog();
            }
        }
    }
}
