/*
 * Toggles Bluetooth discovery on click. With Bluetooth on it stops a running scan or starts one;
 * with Bluetooth off it asks the activity to enable it instead.
 */
package com.samsung.android.app.sbottle;

import android.view.View;

import com.samsung.android.app.sbottle.bluetooth.DeviceManager;

class DiscoveryClickListener implements View.OnClickListener {
    DiscoveryClickListener(ConnectActivity activity) {
        this.connectActivity = activity;
    }

    @Override
    public void onClick(View view) {
        if (DeviceManager.getInstance().isBluetoothOn()) {
            if (DeviceManager.getInstance().isDiscovering()) {
                // The indicator is updated before the call, so the button reflects the toggle
                // without waiting for discovery broadcasts.
                this.connectActivity.setScanning(false);
                this.connectActivity.stopDiscovery();
            } else {
                this.connectActivity.setScanning(true);
                this.connectActivity.startDiscovery();
            }
        } else
            this.connectActivity.requestBluetoothEnable();
    }

    final ConnectActivity connectActivity;
}
