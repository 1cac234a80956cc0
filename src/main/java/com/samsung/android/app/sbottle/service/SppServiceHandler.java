/*
 * Handles messages from clients bound to BluetoothSppService on the Looper of the thread that
 * built the service's Messenger. Codes 200 and 111 are only logged. Code 110 asks SppService,
 * through the service's static field, to connect to the device that TApplication reports as
 * connected; when there is no such device, nothing is attempted.
 */
package com.samsung.android.app.sbottle.service;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Message;

import com.samsung.android.app.sbottle.TApplication;
import com.samsung.android.app.sbottle.util.Logger;

class SppServiceHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 200:
			Logger.logDebug("BluetoothSppService", "MSG_REG_CLIENT_-->");
			break;

		case 111:

			Logger.logDebug("BluetoothSppService", "MSG_DISCONNECT_SPP-->");

			break;
		case 110:

			Logger.logDebug("BluetoothSppService", "service receiver spp_-->");

			BluetoothDevice connectedDevice = TApplication
					.getConnectedDevice();
			if (connectedDevice != null) {
				Logger.logDebug("SPPService", "connect Spp");
				BluetoothSppService.sppManager
						.connectDevice(connectedDevice);
			}
			break;
		default:
			break;
		}
	}

}
