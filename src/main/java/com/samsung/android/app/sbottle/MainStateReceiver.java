/*
 * Watches the Bluetooth state broadcast and, on state 0, resets the saved colour state and
 * finishes the activities, opening ConnectActivity when allowed. Other states only log.
 */
package com.samsung.android.app.sbottle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.app.sbottle.util.Logger;

public class MainStateReceiver extends BroadcastReceiver {
	final MainActivity activity;

	public MainStateReceiver(MainActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if ("com.samsung.android.app.sbottle.action.SPPService_BLUETOOTH_STATECHANGE".equals(action)) {
			// A missing extra reads as 0 and is handled as a disconnect.
			int state = intent.getIntExtra("com.samsung.android.app.sbottle.extra.SPPService_BLUETOOTH_STATECHANGE", 0);
			// Only case 0 has a branch; any other state goes straight to the log line below.
			switch (state) {
			case 0:
				// Clears the saved colours and the picker page so that no screen
				// restores a stale picker.
				TApplication.myColorLastColor=0;
				// All three resets happen before any activity is started or finished.
				TApplication.lastPickerColor=0;
				TApplication.lastPickerPage=-1;
				// ConnectActivity is opened only if it is not already alive and the app is not
				// paused; the activities are finished either way.
				if ( ! TApplication.getInstance().isConnectActivityAlive() && ! TApplication.isPaused()) {
					// entry to connect activity
					Intent m_intent = new Intent(activity, ConnectActivity.class);
					activity.startActivity(m_intent);
				}
				// Logs the paused flag, which decided whether ConnectActivity was started.
				Logger.logDebug("MainActivity", "App stop :" +TApplication.isPaused());
				//连接异常断开，finish所有activity
				//finish all activities if app work for application of disconnect.
				TApplication.getInstance().finishAllActivities();
				break;
			};
			Logger.logDebug("TT.Activity", "bluetooth state change");

		}
	}
}
