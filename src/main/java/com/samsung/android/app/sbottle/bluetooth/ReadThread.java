/*
 * Reader thread for SppService's open socket. The constructor resets the poll state and schedules
 * the first poll and message 1 on sendHandler. run blocks on reads, passes each chunk to
 * BtrPacketHandler.handleFrame and logs it. On any exception it tears the link down and stops
 * polling.
 */
package com.samsung.android.app.sbottle.bluetooth;

import android.bluetooth.BluetoothProfile;
import android.os.Message;

import com.samsung.android.app.sbottle.util.HexDump;
import com.samsung.android.app.sbottle.util.Logger;

class ReadThread extends Thread {
    final SppService service;

    public ReadThread(SppService svc) {
        super();
        service = svc;
        service.pollCount = 0;
        // All six flags go back to false, so the polls after a reconnect request every initial
        // value again.
        service.initReceivedFlags();
        service.pollHandler.removeCallbacks(service.pollRunnable);
        service.polling = true;
        // Any pending poll is removed first so that only one poll chain runs; the first poll comes
        // 100 ms after message 1.
        service.pollHandler.postDelayed(service.pollRunnable, 2100L);
        Message msg1 = new Message();
        msg1.what = 1;
        service.sendHandler.sendMessageDelayed(msg1, 2000L);
    }

    @Override
    public void run() {

        byte[] data = new byte[1024];
        int readsize;
        Logger.logDebug("SPPService", "start ServiceThread");
        while (true) {
            try {
                readsize = service.inputStream.read(data);
                BtrPacketHandler.handleFrame(data, readsize);
                Logger.logDebug("SPPService",
                            "read_Data = " + HexDump.toHexString(data).substring(0, readsize * 3 - 1));
            } catch (Exception e) {
                Logger.logDebug(
                        "SPPService",
                        ++service.eventCount + "exception socket=="
                                + (service.socket == null) + "\u7aca\ufffd" + e.getMessage());

                // This is skipped when state is already 0. Otherwise disconnectDevice(false)
                // resets state without a broadcast, and the broadcast here announces 0 once.
                if (service.state != BluetoothProfile.STATE_DISCONNECTED) {
                    service.disconnectDevice(false);
                    service.broadcastState(BluetoothProfile.STATE_DISCONNECTED, null);
                    Logger.logDebug("SPPService", ++service.eventCount
                            + "exception UI--" + e.getMessage());
                }
                service.polling = false;
                service.pollHandler.removeCallbacks(service.pollRunnable);
                service.cancelNotification();
                break;
            }
        }
    }
}
