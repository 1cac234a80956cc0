/*
 * Sends the bottle a light-mode query through the shared SppService instance each time it runs.
 * The reply is not read here.
 */
package com.samsung.android.app.sbottle;

import com.samsung.android.app.sbottle.bluetooth.BtrCommands;
import com.samsung.android.app.sbottle.bluetooth.SppService;

class MainLightModeRunnable implements Runnable {
    final MainActivity activity;

    MainLightModeRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SppService.getInstance().sendData(BtrCommands.getLightMode());
    }
}
