/*
 * Repeating poll step: asks SppService to request still-missing initial data, then reschedules
 * itself after one second while polling is true.
 */
package com.samsung.android.app.sbottle.bluetooth;

class FirstDataPoller implements Runnable {
    final SppService service;
    FirstDataPoller(SppService svc) {
        service = svc;
    }

    @Override
    public void run() {
        service.requestInitialData();
        if (service.polling) {
            service.pollHandler.postDelayed(service.pollRunnable, 1000L);
        }
    }
}
