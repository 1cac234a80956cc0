/*
 * Android service that gives bound clients a Messenger backed by SppServiceHandler, and keeps a
 * static handle to the SPP singleton for that handler to use. On creation it clears the
 * notification, reloads the system-connected devices when A2DP already reports a connection,
 * records the locale and sets the static running flag. Destruction clears the notification and the
 * flag. A change of language shows the notification again.
 */
package com.samsung.android.app.sbottle.service;

import android.app.Service;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;
import android.os.Messenger;

import com.samsung.android.app.sbottle.bluetooth.A2dpService;
import com.samsung.android.app.sbottle.bluetooth.DeviceManager;
import com.samsung.android.app.sbottle.bluetooth.SppService;
import com.samsung.android.app.sbottle.util.Logger;

import java.util.Locale;

public class BluetoothSppService extends Service {
	/**
	 * Set in onCreate; SppServiceHandler reads this field directly, so client messages rely on
	 * onCreate having run first.
	 */
	static SppService sppManager;
	private final Messenger messenger = new Messenger(new SppServiceHandler());
	private static boolean running = false;

	public static boolean isRunning() {
		return running;
	}

	@Override
	public IBinder onBind(Intent intent) {
		Logger.logDebug("BluetoothSppService", "onBind-->");
		return messenger.getBinder();
	}

	private static Locale currentLocale;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only the language is compared, so a country-only change does nothing, and "en" and "EN"
		// count as equal.
		if (!currentLocale.getLanguage().toString()
				.equalsIgnoreCase(newConfig.locale.getLanguage().toString())) {
			SppService.getInstance().showNotification();
			currentLocale = newConfig.locale;

		}

	}

	@Override
	public void onCreate() {
		Logger.logDebug("BluetoothSppService",
				"onCreate_-->"+A2dpService.getInstance().getConnectionState());
		sppManager = SppService.getInstance();
		sppManager.cancelNotification();
		
		if(A2dpService.getInstance().getConnectionState() == BluetoothProfile.STATE_CONNECTED) {
			DeviceManager.getInstance().loadSystemConnectedDevices(true);
		}
		
		currentLocale = Locale.getDefault();
		
		running = true;

	}

	@Override
	public void onDestroy() {
		SppService.getInstance().cancelNotification();
		running = false;
		Logger.logDebug("BluetoothSppService", "onDestroy-->");

	}

	@Override
	public void onRebind(Intent intent) {
		Logger.logDebug("BluetoothSppService", "onRebind-->");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.logDebug("BluetoothSppService", "onStartCommand-->");
		// START_STICKY asks the system to recreate the service after it has been killed.
		return START_STICKY;

	}

	@Override
	public boolean onUnbind(Intent intent) {
		Logger.logDebug("BluetoothSppService", "onUnbind-->");
		return super.onUnbind(intent);
	}

}
