/*
 * Runnable that queues the g-sensor query through SppService.sendData when run.
 */
package com.samsung.android.app.sbottle.bluetooth;

class GsensorRequest implements Runnable {
    final SppService svc;
    GsensorRequest(SppService svc) {
        this.svc = svc;
    }
    @Override
    public void run() {
        svc.sendData(BtrCommands.getGsensor());
    }
}
