/*
 * On message 100, has the receiver send the music play state at once and then schedule one delayed
 * resend; every other message code is only logged.
 */
package com.samsung.android.app.sbottle.receiver;

import android.os.Handler;
import android.os.Message;

import com.samsung.android.app.sbottle.util.Logger;

class ConnectStateHandler extends Handler {
	final BluetoothConnectStateReceiver receiver;

	ConnectStateHandler(BluetoothConnectStateReceiver bluetoothConnectStateReceiver) {
		this.receiver = bluetoothConnectStateReceiver;
	}

	@Override
	public void handleMessage(Message msg) {
		Logger.logDebug("SPPService", "BTConnectStateHandler  msg.what = " + msg.what);
		switch (msg.what) {
		case 100:
			receiver.sendMusicPlayState();
			receiver.scheduleSendPlayState();
			break;
		default:
			break;
		}
	};
}
