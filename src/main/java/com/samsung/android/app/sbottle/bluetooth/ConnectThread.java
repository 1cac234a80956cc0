/*
 * Background thread that opens an insecure RFCOMM socket to one device and writes the socket and
 * its streams straight into SppService's shared fields. It cancels discovery, then retries the
 * connect until two attempts have failed. On failure it clears the service's device and streams
 * and broadcasts state 0 with an extra string. On success it records the device, sets state 2 and
 * calls startReading, which starts ReadThread.
 */
package com.samsung.android.app.sbottle.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

import com.samsung.android.app.sbottle.util.AppVersion;
import com.samsung.android.app.sbottle.util.Logger;

import java.io.IOException;

class ConnectThread extends Thread {
    final SppService service;
    BluetoothDevice device;

    public ConnectThread(SppService svc, BluetoothDevice d) {
        service = svc;
        device = d;
    }

    @Override
    public void run() {
        // An ongoing discovery scan is stopped before connecting, since scanning slows RFCOMM
        // connects.
        if (service.bluetoothAdapter.isDiscovering()) {
            service.bluetoothAdapter.cancelDiscovery();
        }

        Logger.logDebug("SPPService", "start ConnectThread");

        // only a failed attempt counts towards the two tries
        for (int i = 0; i < 2; ) {
            try {
                Logger.logDebug("SPPService",
                        "socket=="+(service.socket == null));
                // A fresh socket is made on every attempt, because a failed one has already been
                // closed by closeSocket below.
                service.socket = device.createInsecureRfcommSocketToServiceRecord(SppService.sppUuid);
                service.socket.connect();
                Logger.logDebug("SPPService", ++service.eventCount
                        + "socket======================" + i);
                if (service.socket != null) {
                    service.inputStream = service.socket.getInputStream();
                    service.outputStream = service.socket.getOutputStream();
                    break;
                }
            } catch (IOException e) {
                Logger.logDebug("SPPService", e.getMessage());
                e.printStackTrace();
                // closeSocket nulls service.socket when the close succeeds; a null socket is what
                // the checks below treat as a failed connect.
                service.closeSocket();
                i++;
            }
        }
        if (service.socket == null) {
            Logger.logDebug("SPPService", "=connect fail");
        } else {
            Logger.logDebug("SPPService", "=connect succee=");
        }
        Logger.logDebug(
                "ApplicationVerion Is ",
                   AppVersion
                        .getVersion()
                        + "-------------------------------------------");
        if (service.socket == null) {
            service.device = null;
            service.inputStream = null;
            service.outputStream = null;
            service.broadcastState(BluetoothProfile.STATE_DISCONNECTED,
                    "SAMSUNG_BOTTLE_CONNECTION_FRESH");
        } else {
            // The state field is set to 2 directly here, and startReading then broadcasts 2 after
            // starting ReadThread.
            service.device = device;
            service.state = BluetoothProfile.STATE_CONNECTED;
            service.startReading();
        }
    }

}
