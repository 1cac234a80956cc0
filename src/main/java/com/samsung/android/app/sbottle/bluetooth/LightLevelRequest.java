/*
 * Runnable that queues the light-brightness query through SppService.sendData when run.
 */
package com.samsung.android.app.sbottle.bluetooth;

class LightLevelRequest implements Runnable {
    final SppService svc;
    LightLevelRequest(SppService svc) {
        this.svc = svc;
    }
    @Override
    public void run() {
        svc.sendData(BtrCommands.getLightBrightness());
    }
}
