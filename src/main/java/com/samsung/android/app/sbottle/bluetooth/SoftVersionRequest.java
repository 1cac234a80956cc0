/*
 * Runnable that queues the software-version query through SppService.sendData when run.
 */
package com.samsung.android.app.sbottle.bluetooth;

class SoftVersionRequest implements Runnable {
    final SppService svc;
    SoftVersionRequest(SppService svc) {
        this.svc = svc;
    }
    @Override
    public void run() {
        svc.sendData(BtrCommands.getSoftwareVersion());
    }
}
