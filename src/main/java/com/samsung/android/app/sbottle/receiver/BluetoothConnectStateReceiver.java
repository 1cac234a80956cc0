/*
 * Receives Bluetooth pairing and A2DP connection broadcasts plus the app's own device-report
 * actions, and routes each one to the SPP link or to the shared DeviceState. Pairing requests and
 * A2DP changes are acted on only for devices whose name contains the fixed device marker. An A2DP
 * connect starts or resumes the SPP link, and an A2DP disconnect tears it down. Report actions
 * store battery, mode, alarm, sensor, level and color values in DeviceState, which notifies
 * listeners. Light mode 2 or a blink-flag action makes the handler send the music play state at
 * once and schedule one more send 500 ms later on a Timer thread.
 */
package com.samsung.android.app.sbottle.receiver;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.samsung.android.app.sbottle.AlarmActivity;
import com.samsung.android.app.sbottle.TApplication;
import com.samsung.android.app.sbottle.bluetooth.BtrCommands;
import com.samsung.android.app.sbottle.bluetooth.SppService;
import com.samsung.android.app.sbottle.service.DeviceState;
import com.samsung.android.app.sbottle.util.AppVersion;
import com.samsung.android.app.sbottle.util.Logger;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

public class BluetoothConnectStateReceiver extends BroadcastReceiver {
	private SppService sppManager;
	private DeviceState deviceState;
	/**
	 * Uses the Looper of the thread that created the receiver; message 100 triggers the play-state
	 * send.
	 */
	ConnectStateHandler handler = new ConnectStateHandler(this);
	/**
	 * The last scheduled follow-up send, kept so that a newer schedule can cancel it.
	 */
	private TimerTask pendingTask;
	/**
	 * Created on the first schedule and then reused; its single thread runs every follow-up send.
	 */
	private Timer timer;

	public BluetoothConnectStateReceiver(SppService sppService) {
		this.sppManager = sppService;
		deviceState = DeviceState.getInstance();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Logger.logDebug("SPPService", "action==" + action);
		// An action that SppService tracks as a flag is marked as seen the first time it arrives;
		// actions it does not track are left alone.
		if ((SppService.getInstance().containsFlag(action) == true)
				&& (SppService.getInstance().isFlagSet(action) == false)) {

			SppService.getInstance().setFlag(action, true);

		}
		/**
		 * Pair
		 */
		if (action
				.equals(BluetoothDevice.ACTION_PAIRING_REQUEST)) {

			BluetoothDevice mDevice = intent
					.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

			// The name must be non-null before contains is called; if reflection fails, the
			// exception is only printed and pairing is not confirmed here.
			if (mDevice != null && mDevice.getName() != null
					&& mDevice.getName().contains("Bottle Design")
					&& SppService.getInstance().isConnecting(mDevice)) {
				// Confirm the pairing through the hidden BluetoothDevice method, only for the
				// bottle the user is connecting to
				try {
					Method method = mDevice.getClass().getMethod(
							"setPairingConfirmation", boolean.class);

					method.invoke(mDevice, true);

				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}

		else if (BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED
				.equals(action)) {
			BluetoothDevice mDevice = intent
					.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			// Devices without a name are ignored. A missing state extra becomes -1, which matches
			// neither the connected nor the disconnected branch.
			if (mDevice != null && mDevice.getName() != null) {
				int extraState = intent.getIntExtra(
						BluetoothProfile.EXTRA_STATE, -1);
				Logger.logDebug("SPPService", "A2dpState======"
						+ mDevice.getName()
						+ "====================-->" + extraState);
				if (mDevice.getName().contains("Bottle Design")) {
					Logger.logDebug("SPPService",
							"A2dp connect==extraState==" + extraState);
					if (BluetoothProfile.STATE_CONNECTED == extraState) {
						Logger.logDebug("SPPService",
								"A2dp connect===" + extraState);

						// In state 0 a new SPP connection is made to this device. In state 2,
						// reading resumes when the link belongs to this device or no device is
						// recorded, and otherwise the link reconnects to the new device. Any other
						// state is left as it is.
						if (sppManager.getState() == 0) {
							Logger.logDebug("SPPService",
									" frome A2dp state to connect Spp");
							sppManager.connectDevice(mDevice);
						} else if (sppManager.getState() == 2) {
							if (sppManager.getDevice() == null
									|| mDevice.getAddress().equals(
											sppManager.getDevice().getAddress()))
								sppManager.startReading();
							else {

								sppManager.connectDevice(mDevice);

							}

						}

					} else if (extraState == BluetoothProfile.STATE_DISCONNECTED) {
						Logger.logDebug("SPPService",
								"A2dp connect fail===" + extraState);
						// The notification is cancelled for every matching disconnect, but the SPP
						// link is dropped only in state 2 when it is tied to this device or to
						// none.
						sppManager.cancelNotification();
						if (sppManager.getState() == 2
								&& (sppManager.getDevice() == null || mDevice.getAddress().equals(
										sppManager.getDevice().getAddress()))) {
							sppManager.disconnectDevice(true);
						}

					}

				}
			}

		} else if ("com.samsung.android.app.sbottle.action.GET_BATTERY".equals(action)) {
			// The battery bytes are stored first, so DeviceState listeners receive them before the
			// notification is shown again.
			byte[] buffer = intent
					.getByteArrayExtra("com.samsung.android.app.sbottle.extra.GET_BATTERY");
			deviceState.setCurrentBattery(buffer);
			sppManager.showNotification();
			Logger.logDebug("SPPService",
					"receive bettery=========" + Arrays.toString(buffer));
		}

		else if ("com.samsung.android.app.sbottle.action.BTR_SOFTVERSION".equals(action)) {
			byte[] buffer = intent
					.getByteArrayExtra("com.samsung.android.app.sbottle.extra.BTR_SOFTVERSION");
			Logger.logDebug("ApplicationVerion Is ",
					(AppVersion.getVersionName() + "-----DeiviceVersion is-------" + new String(
							buffer)));
		} else if ("com.samsung.android.app.sbottle.action.GET_MCU_VER".equals(action)) {
			// The default 10 is used when the extra is missing. The log prints the value shifted
			// right by 5, a dot, then its low five bits: 37 gives 37>>5 = 1 and 37&0x1f = 5, so
			// "1.5"; the default 10 gives "0.10".
			int mcuVersion = intent.getIntExtra("com.samsung.android.app.sbottle.extra.GET_MCU_VER", 10);
			Logger.logDebug("SPPService", "MCU_VER=" + (mcuVersion >> 5) + "."
					+ (mcuVersion & 0x1f));
		}

		else if ("com.samsung.android.app.sbottle.action.GET_LIGHTMODE".equals(action)) {
			int mode = intent.getIntExtra("com.samsung.android.app.sbottle.extra.GET_LIGHTMODE", 1);
			deviceState.setCurrentMode(mode);
			// Mode 2 queues message 100 after 1000 ms, which makes the handler send the current
			// music play state to the device.
			if (mode == 2) {
				handler.sendEmptyMessageDelayed(100, 1000);
			}
			Logger.logDebug("SPPService", "receive current mode = " + mode);
		}

		else if ("com.samsung.android.app.sbottle.action.GET_CLOSETIME".equals(action)) {
			byte[] bytes = intent
					.getByteArrayExtra("com.samsung.android.app.sbottle.extra.GET_CLOSETIME");
			// The arrival time is stored before the alarm bytes. GET_CLOSETIME passes isValid
			// false to the listeners, and the log scales AlarmActivity.readUnsignedShort(bytes, 3,
			// 4) by 1000.
			deviceState.setAlarmSystemTime(System.currentTimeMillis());
			deviceState.setAlarmData(bytes, false);
			Logger.logDebug(
					"SPPService",
					"receive_GET_CLOSETIME===" + bytes[0] + "  AlarmActivity="
							+ AlarmActivity.readUnsignedShort(bytes, 3, 4)
							* 1000);
		} else if ("com.samsung.android.app.sbottle.action.SET_CLOSETIME".equals(action)) {
			// Same steps as GET_CLOSETIME, except that the alarm data is passed on with isValid
			// true.
			byte[] bytes = intent
					.getByteArrayExtra("com.samsung.android.app.sbottle.extra.SET_CLOSETIME");
			deviceState.setAlarmSystemTime(System.currentTimeMillis());
			deviceState.setAlarmData(bytes, true);
			Logger.logDebug(
					"SPPService",
					"receive_SET_CLOSETIME===" + bytes[0] + "  AlarmActivity="
							+ AlarmActivity.readUnsignedShort(bytes, 3, 4)
							* 1000);
		} else if ("com.samsung.android.app.sbottle.action.GET_GSENSOR".equals(action)) {
			// Only the value 1 turns the sensor flag on; 0, which is also the default, or any
			// other value turns it off.
			int value = intent.getIntExtra("com.samsung.android.app.sbottle.extra.GET_GSENSOR", 0);
			if (value == 1)
				deviceState.setOpenGsensor(true);
			else
				deviceState.setOpenGsensor(false);
			Logger.logDebug("SPPService", "receive Gsensor==" + "\t" + value);
		} else if ("com.samsung.android.app.sbottle.action.GET_LIGHTLEVEL".equals(action)) {
			// When the extras are missing, the level defaults to 50 and isValid to false; both go
			// to DeviceState, which forwards them to LightLevelListeners.
			int level = intent.getIntExtra("com.samsung.android.app.sbottle.extra.GET_LIGHTLEVEL", 50);
			boolean isValid = intent.getBooleanExtra(
					"com.samsung.android.app.sbottle.extra.LIGHTLEVEL_TYPE", false);
			deviceState.setCurrentLevel(level, isValid);
			Logger.logDebug("SPPService", "receive light level=" + level);
		}

		else if ("com.samsung.android.app.sbottle.action.BLINK.FLAG".equals(action)) {
			// Removing any pending message 100 first collapses a burst of blink broadcasts into
			// one send, 100 ms after the last broadcast.
			handler.removeMessages(100);
			handler.sendEmptyMessageDelayed(100, 100);
			Logger.logDebug("SPPService", "Constant.ACTION_BLINK_FLAG=");
		} else if ("com.samsung.android.app.sbottle.action.GET_LIGHTCOLOR".equals(action)) {
			int[] color = intent
					.getIntArrayExtra("com.samsung.android.app.sbottle.action.extra_LIGHTCOLOR");
			// Expects at least three ints for red, green and blue; for example {255, 0, 0} gives
			// opaque red, 0xFFFF0000.
			int rgb = Color.rgb(color[0], color[1], color[2]);
			deviceState.setCurrentColor(rgb);
		}
	}

	/**
	 * Sends one blink-flag command whose single byte is 1 while the app reports music playing, and
	 * 0 otherwise. It runs on the handler thread and also on the Timer thread.
	 */
	final void sendMusicPlayState() {
		if (TApplication.getInstance().isMusicPlaying()) {
			SppService.getInstance().sendData(
					BtrCommands.setBlinkFlag(new byte[] { 0x01 }));

		} else {
			SppService.getInstance().sendData(
					BtrCommands.setBlinkFlag(new byte[1]));
		}

		Logger.logDebug("SPPService", "sendMusicPlayState-");
	}

	/**
	 * Cancels any earlier task, so at most one follow-up send is pending, then runs a new
	 * SendPlayStateTask 500 ms later on the shared Timer. A cancelled TimerTask cannot be
	 * scheduled again, which is why a new task is made each time.
	 */
	final void scheduleSendPlayState() {
		if (pendingTask != null) {
			pendingTask.cancel();
		}
		pendingTask = new SendPlayStateTask(this);
		if (timer == null) {
			timer = new Timer();
		}
		timer.schedule(pendingTask, 500);
	}

}
