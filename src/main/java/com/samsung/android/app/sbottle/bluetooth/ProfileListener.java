/*
 * Receives the A2DP proxy requested by DeviceManager.loadSystemConnectedDevices and walks its
 * connected devices, passing each one to DeviceManager.addDevice. When the manager's connectFlag
 * is set, SPP is in state 0 and the name contains "Bottle Design", it starts an SPP connection to
 * that device. A disconnection is only logged.
 */
package com.samsung.android.app.sbottle.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

import com.samsung.android.app.sbottle.util.Logger;

class ProfileListener implements BluetoothProfile.ServiceListener {
    final DeviceManager manager;

    ProfileListener(DeviceManager deviceManager) {
        this.manager = deviceManager;
    }

    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        for (BluetoothDevice dev : proxy.getConnectedDevices()) {
            // addDevice runs before the name check, and it applies its own filter.
            DeviceManager.addDevice(dev);
            if (dev.getName() == null) {
                continue;
            }
            Logger.logDebug("SPPService", "get A2dp name connect=" + dev.getName().contains("Bottle Design"));
            if (this.manager.connectFlag && SppService.getInstance().getState() == 0 && dev.getName().contains("Bottle Design")) {
                Logger.logDebug("SPPService", "A2dp_____connect____\ufffd\ufffd  Spp____>");
                // This check uses A2dpService's own proxy, so while that proxy is still null it
                // returns false and no SPP connection starts.
                if (A2dpService.getInstance().isConnected(dev)) {
                    SppService.getInstance().connectDevice(dev);
                }
            }
        }
    }

    @Override
    public void onServiceDisconnected(int profile) {
        Logger.logDebug("DeviceManager", "onServiceDisconnected==" + profile);
    }
}
