/*
 * Runnable that queues the power-off-time query through SppService.sendData when run.
 */
package com.samsung.android.app.sbottle.bluetooth;

class CloseTimeRequest implements Runnable {
    final SppService svc;
    CloseTimeRequest(SppService svc) {
        this.svc = svc;
    }
    @Override
    public void run() {
        svc.sendData(BtrCommands.getPowerOffTime());
    }
}
