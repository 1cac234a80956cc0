/*
 * Answers A2DP questions about bottle devices. The constructor asks the default adapter for the
 * A2DP proxy, A2dpServiceListener stores it in profile when it arrives, and the query methods
 * check devices against that proxy. Device lists come from DeviceManager's bonded-device queries.
 */
package com.samsung.android.app.sbottle.bluetooth;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

import com.samsung.android.app.sbottle.TApplication;
import com.samsung.android.app.sbottle.util.Logger;

import java.util.List;

/**
 * Lazily created singleton over the A2DP profile proxy.
 * profile stays null until the listener receives the proxy, and until then isConnected returns
 * false.
 */
public class A2dpService {
    private static A2dpService instance;
    private BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    BluetoothProfile profile;
    /**
     * Holds the boolean returned by getProfileProxy, which only tells whether the request was
     * started, not whether the proxy arrived.
     */
    private boolean proxyRequested = false;

    private A2dpService() {
        // The proxy is delivered asynchronously, so calls made right after the first getInstance
        // see profile as null.
        this.proxyRequested = this.adapter.getProfileProxy(TApplication.getInstance(), new A2dpServiceListener(this), BluetoothProfile.A2DP);
    }

    public static A2dpService getInstance() {
        if (instance == null) {
            instance = new A2dpService();
        }
        return instance;
    }

    /**
     * Counts devices the proxy reports as connected; a null or empty list gives 0, and every
     * device counts as not connected before the proxy arrives.
     */
    public int countConnected(List<BluetoothDevice> devices) {
        int count = 0;
        Logger.logError("A2dpService", "devices == null=" + (devices == null) + "  device.size=" + (devices != null ? devices.size() : 0));
        if (devices != null && devices.size() >= 1) {
            for (BluetoothDevice device : devices) {
                if (isConnected(device)) {
                    count++;
                }
            }
            Logger.logError("A2dpService", "A2dpDeviceSize == " + count);
        }
        return count;
    }

    public void disconnect(BluetoothDevice device) {
        Logger.logDebug("A2dpService", "a2dpDisconnect" + device);
        if (device != null) {
            Logger.logDebug("A2dpService", "a2dpDisconnect ->" + device.getName());
        }
        // Only a connected device is disconnected. disconnect is reached through
        // reflection, and any failure is only logged.
        if (this.profile != null && device != null && this.profile.getConnectionState(device) == BluetoothProfile.STATE_CONNECTED) {
            BluetoothA2dp mService = (BluetoothA2dp) this.profile;
            try {
                mService.getClass().getMethod("disconnect", BluetoothDevice.class).invoke(mService, device);
            } catch (Exception e) {
                Logger.logDebug("A2dpService", "error:" + e.toString());
            }
        }
    }

    public int getConnectionState() {
        // Returns -1 without an adapter; otherwise it returns the adapter's overall A2DP state,
        // which covers any device, not only bottles.
        return this.adapter != null ? this.adapter.getProfileConnectionState(BluetoothProfile.A2DP) : -1;
    }

    public boolean isInBondedList(BluetoothDevice device) {
        List<BluetoothDevice> bonded = DeviceManager.getBondedBottles();
        // A device counts as listed only when at least two bottles are bonded, so with one bonded
        // bottle this returns false even for that very device.
        if (bonded == null || bonded.size() < 2) {
            return false;
        }
        for (BluetoothDevice dev : bonded) {
            if (dev.getAddress().equals(device.getAddress())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scans every bonded device that has a name, not only bottles, and returns the first one
     * connected over A2DP, or null.
     */
    public BluetoothDevice getConnectedDevice() {
        for (BluetoothDevice device : DeviceManager.getNamedBondedDevices()) {
            if (isConnected(device)) {
                return device;
            }
        }
        return null;
    }

    public boolean isConnected(BluetoothDevice dev) {
        return this.profile != null && this.profile.getConnectionState(dev) == BluetoothProfile.STATE_CONNECTED;
    }
}
