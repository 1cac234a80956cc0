/*
 * Runnable that queues the voltage query from BtrCommands through SppService.sendData when run.
 */
package com.samsung.android.app.sbottle.bluetooth;

class BatteryRequest implements Runnable {
    final SppService svc;
    BatteryRequest(SppService svc) {
        this.svc = svc;
    }
    @Override
    public void run() {
        svc.sendData(BtrCommands.getVoltage());
    }
}
