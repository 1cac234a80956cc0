/*
 * Connects to the Bluetooth device a user taps in either of ConnectActivity's two device lists.
 * One class serves both lists, and the list field only tags the log line.
 */
package com.samsung.android.app.sbottle;

import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.widget.AdapterView;

import com.samsung.android.app.sbottle.bluetooth.SppService;
import com.samsung.android.app.sbottle.util.Logger;

class ConnectItemClickListener implements AdapterView.OnItemClickListener {
    final ConnectActivity connectActivity;
    /** 0 for the paired list, 1 for the list of found bottles. */
    final int list;

    ConnectItemClickListener(ConnectActivity activity, int list) {
        this.connectActivity = activity;
        this.list = list;
    }

    /**
     * Taps closer than a second apart are dropped. Discovery stops before the SPP connect.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The minimum gap is given in milliseconds. A false result ends the tap before discovery
        // is stopped or anything is sent.
        if (!this.connectActivity.isIntervalElapsed(1000)) {
            return;
        }
        this.connectActivity.stopDiscovery();
        // The list's adapter must hold BluetoothDevice items, or this cast throws
        // ClassCastException.
        BluetoothDevice device = (BluetoothDevice) parent.getItemAtPosition(position);
        Logger.logDebug("ConnectActivity", "connect from list " + list + ": " + device.getAddress());
        // Taps from both lists go to the one shared SppService instance.
        SppService.getInstance().connectDevice(device);
    }
}
