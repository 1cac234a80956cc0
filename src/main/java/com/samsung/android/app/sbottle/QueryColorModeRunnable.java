/*
 * Runnable that sends the light-mode query through the SppService singleton, the same command
 * ColorLevelCallback sends through the activity's command sender.
 */
package com.samsung.android.app.sbottle;

import com.samsung.android.app.sbottle.bluetooth.BtrCommands;
import com.samsung.android.app.sbottle.bluetooth.SppService;

class QueryColorModeRunnable implements Runnable
{
    final ColorActivity activity;
    
    QueryColorModeRunnable(final ColorActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        SppService.getInstance().sendData(BtrCommands.getLightMode());
    }
}
