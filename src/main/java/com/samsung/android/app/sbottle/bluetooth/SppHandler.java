/*
 * Handler on which SppService serializes outgoing traffic. Message 0 carries a byte array that is
 * written to the service's output stream. Message 1, posted by ReadThread's constructor, queues
 * the MCU version query and then the music play state through sendData, so both come back here as
 * message 0.
 */
package com.samsung.android.app.sbottle.bluetooth;

import android.os.Handler;
import android.os.Message;

import com.samsung.android.app.sbottle.util.HexDump;
import com.samsung.android.app.sbottle.util.Logger;

import java.io.IOException;

class SppHandler extends Handler {
    final SppService service;
    SppHandler(SppService svc) {
        service = svc;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            // Bytes are written only while connected (state 2) with an open stream; otherwise they
            // are dropped and only logged.
            if (service.outputStream != null && service.state == 2) {
                try {
                    service.outputStream.write((byte[]) msg.obj);
                    Logger.logDebug("SPPService",
                                 "send_Data="
                                            + HexDump.toHexString((byte[]) msg.obj));
                } catch (IOException e) {
                    Logger.logDebug(
                            "SPPService",
                            ++service.eventCount + "Send data exception:" + e.toString()+"currentStata="+service.state);
                    // A failed write stops the initial-data polling, but the link is not
                    // disconnected here.
                    service.polling = false;
                    service.pollHandler.removeCallbacks(service.pollRunnable);
                }
            } else {
                Logger.logDebug("SPPService", "mOutputStream == null");
            }
        } else if (msg.what == 1) {
            // always performed after connect 2 seconds delay
            // get mcu version
            service.sendData(BtrCommands.getMcuVersion());
            service.sendMusicPlayState();
        }
    }
}
