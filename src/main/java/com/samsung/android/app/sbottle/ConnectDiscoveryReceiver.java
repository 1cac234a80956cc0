/*
 * Follows Bluetooth discovery broadcasts for the connect screen. Discovery start and finish switch
 * the scanning indicator, and each found device is added to DeviceManager before the screen is
 * told its device list changed.
 */
package com.samsung.android.app.sbottle;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.app.sbottle.bluetooth.DeviceManager;
import com.samsung.android.app.sbottle.util.Logger;

class ConnectDiscoveryReceiver extends BroadcastReceiver {
    ConnectDiscoveryReceiver(ConnectActivity activity) {
        this.connectActivity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
            this.connectActivity.setScanning(false);
        }
        else if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_STARTED)) {
            this.connectActivity.setScanning(true);
        }
        else if (action.equals(BluetoothDevice.ACTION_FOUND)) {
            Logger.logError("ConnectActivity", "BluetoothDevice.ACTION_FOUND");
            // Scanning is set again for each found device, so the indicator is on whenever results
            // arrive, even without a started broadcast.
            this.connectActivity.setScanning(true);
            // Adding the device before notifying lets the redraw include it.
            DeviceManager.addDevice(intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
            this.connectActivity.notifyDeviceListChanged();
        }
    }

    final ConnectActivity connectActivity;
}
