/*
 * Timer task that performs the receiver's delayed music-play-state send once, on the Timer thread
 * rather than the handler's thread.
 */
package com.samsung.android.app.sbottle.receiver;

import java.util.TimerTask;

class SendPlayStateTask extends TimerTask {
	final BluetoothConnectStateReceiver receiver;

	SendPlayStateTask(BluetoothConnectStateReceiver bluetoothConnectStateReceiver) {
		this.receiver = bluetoothConnectStateReceiver;
	}

	@Override
	public void run() {
		receiver.sendMusicPlayState();
	}
}
