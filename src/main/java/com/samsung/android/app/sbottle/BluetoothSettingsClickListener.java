/*
 * Opens the system Bluetooth settings screen on click, then dismisses the connect activity's
 * Bluetooth-setting dialog through its field.
 */
package com.samsung.android.app.sbottle;

import android.provider.Settings;
import android.view.View;

class BluetoothSettingsClickListener implements View.OnClickListener {
    BluetoothSettingsClickListener(ConnectActivity activity) {
        this.connectActivity = activity;
    }

    @Override
    public void onClick(View view) {
        this.connectActivity.startActivityByAction(Settings.ACTION_BLUETOOTH_SETTINGS);
        this.connectActivity.bluetoothSettingDialog.dismiss();
    }

    final ConnectActivity connectActivity;
}
