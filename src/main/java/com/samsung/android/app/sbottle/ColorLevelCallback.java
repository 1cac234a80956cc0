/*
 * Receives light level reports for ColorActivity. It mirrors the level on the seek bar and dims
 * the add-colour button at level 0, re-enabling it otherwise. In one case it also asks the device
 * for its light mode through the activity's command sender.
 */
package com.samsung.android.app.sbottle;

import com.samsung.android.app.sbottle.bluetooth.BtrCommands;
import com.samsung.android.app.sbottle.service.DeviceState;
import com.samsung.android.app.sbottle.service.LightLevelListener;
import com.samsung.android.app.sbottle.util.Logger;

class ColorLevelCallback implements LightLevelListener
{
    final ColorActivity activity;
    
    ColorLevelCallback(final ColorActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onLightLevelChanged(final int progress, final boolean isValid) {
        this.activity.seekBar.setProgress(progress);
        // Level 0 dims the add-colour button, matching ColorItemSaveListener, which refuses to
        // save at zero brightness.
        if (progress == 0) {
            this.activity.setAddColorButtonDim();
        }
        else {
            this.activity.resetAddColorButton();
        }
        Logger.logError("ColorActivity", "level = " + progress);
        // Only a level of exactly 210 with isValid false in mode 1 triggers a light-mode query. Other
        // levels send nothing.
        if (progress == 210 && !isValid && DeviceState.getInstance().getCurrentMode() == 1) {
            this.activity.commandSender.sendData(BtrCommands.getLightMode());
            Logger.logError("ColorActivity", "sendData->getColorModeCmd()");
        }
    }
}
