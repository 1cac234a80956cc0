/*
 * Reacts to the SPP service's connection-state broadcast for the connect screen, and every such
 * broadcast first redraws the device list. State 0 schedules handler message 14 one second later
 * and reloads both lists, and state 1 shows the connecting dialog. State 2 schedules message 15,
 * closes the permission and Bluetooth-setting dialogs and reloads both lists. The activity's
 * handler decides what messages 14 and 15 do.
 */
package com.samsung.android.app.sbottle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.samsung.android.app.sbottle.util.Logger;

class ConnectStateReceiver extends BroadcastReceiver {
    ConnectStateReceiver(ConnectActivity activity) {
        this.connectActivity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.logDebug("ConnectActivity", "bluetooth connect stata change_-->" + action);
        if (action.equals("com.samsung.android.app.sbottle.action.SPPService_BLUETOOTH_STATECHANGE")) {
            this.connectActivity.notifyDeviceListChanged();
            // A broadcast without this extra reads as 0 and takes the state-0 path.
            int state = intent.getIntExtra("com.samsung.android.app.sbottle.extra.SPPService_BLUETOOTH_STATECHANGE", 0);
            switch (state) {
                case 0:
                    String extraData = intent.getStringExtra("com.samsung.android.app.sbottle.bluetooth.extra.CONNECT_EXTRA_DATA");
                    // Only the fresh-connection marker is passed along as the message object. Any
                    // other or missing extra sends message 14 with no object; both are sent one
                    // second later.
                    if ((extraData != null) && (extraData.equals("SAMSUNG_BOTTLE_CONNECTION_FRESH"))) {
                        Message message = new Message();
                        message.what = 14;
                        message.obj = extraData;
                        this.connectActivity.handler.sendMessageDelayed(message, 1000);
                    } else {
                        this.connectActivity.handler.sendEmptyMessageDelayed(14, 1000);
                    }

                    // Clearing fromSettings means a later button press in state 2 starts
                    // MainActivity again before finishing.
                    if (this.connectActivity.fromSettings)
                        this.connectActivity.fromSettings = false;

                    this.connectActivity.refreshDeviceList();
                    this.connectActivity.refreshPairedList();
                    break;

                case 1:
                    this.connectActivity.showConnectingDialog();
                    break;
                case 2:
                    // While the connecting text exists, it first reads as connected and message 15
                    // waits one second so that text can be seen. Without the text, message 15 is
                    // sent at once.
                    if (this.connectActivity.connectingText != null) {
                        this.connectActivity.connectingText.setText(this.connectActivity.getResources().getString(R.string.connected_via_bluetooth));
                        this.connectActivity.handler.sendEmptyMessageDelayed(15, 1000);
                    } else {
                        this.connectActivity.handler.sendEmptyMessage(15);
                    }
                    if ((this.connectActivity.permissionDialog != null) &&
                            (this.connectActivity.permissionDialog.isShowing())) {
                        this.connectActivity.permissionDialog.dismiss();
                    }
                    if ((this.connectActivity.bluetoothSettingDialog != null) &&
                            (this.connectActivity.bluetoothSettingDialog.isShowing())) {

                        this.connectActivity.bluetoothSettingDialog.dismiss();
                    }
                    this.connectActivity.refreshDeviceList();
                    this.connectActivity.refreshPairedList();
                    break;
            }
            // Any other state value only gets notifyDeviceListChanged and this log. The lists are not
            // refreshed.
            Logger.logDebug("ConnectActivity", "Bluetooth state change_-->" + state);
        }

    }

    final ConnectActivity connectActivity;
}
