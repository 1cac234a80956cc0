/*
 * Runnable that queues the light-mode query through SppService.sendData when run.
 */
package com.samsung.android.app.sbottle.bluetooth;

class LightModeRequest implements Runnable {
    final SppService svc;
    LightModeRequest(SppService svc) {
        this.svc = svc;
    }
    @Override
    public void run() {
        svc.sendData(BtrCommands.getLightMode());
    }
}
