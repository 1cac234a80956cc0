/*
 * Feeds found devices straight into DeviceManager.addDevice and checks which of them reach the
 * scanned list while a paired bottle is present.
 */
package com.samsung.android.app.sbottle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;

import com.samsung.android.app.sbottle.bluetooth.DeviceManager;
import com.samsung.android.app.sbottle.bluetooth.StartApp;
import com.samsung.android.app.sbottle.util.PrefsHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowBluetoothDevice;

public class DeviceManagerTest extends AppTestBase {

    /**
     * Builds a shadow device with the given address, name and Bluetooth type, hands it to
     * addDevice, and returns it for the final comparison.
     */
    private static BluetoothDevice found(String address, String name, int type) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        shadowOf(device).setType(type);
        DeviceManager.addDevice(device);
        return device;
    }

    @Test
    public void onlyNewClassicBottlesOrSavedNamesAreListed() {
        StartApp.pairBottle(false);
        assertFalse(DeviceManager.getInstance().hasNoBottleBonded());
        BluetoothDevice bottle = found("00:00:00:00:00:01", "Bottle Design 2", BluetoothDevice.DEVICE_TYPE_CLASSIC);
        // The same address found twice is listed once. The LE device, the unrelated speaker and
        // the device named like the paired bottle are all left out.
        found("00:00:00:00:00:01", "Bottle Design 2", BluetoothDevice.DEVICE_TYPE_CLASSIC);
        found("00:00:00:00:00:02", "Bottle Design 3", BluetoothDevice.DEVICE_TYPE_LE);
        found("00:00:00:00:00:03", "Speaker", BluetoothDevice.DEVICE_TYPE_CLASSIC);
        found("00:00:00:00:00:04", "Bottle Design", BluetoothDevice.DEVICE_TYPE_CLASSIC);
        PrefsHelper.putString("00:00:00:00:00:05", "Desk");
        // Its scanned name matches nothing, but the name saved under its address gets it listed.
        // The expected list keeps the order in which devices were added.
        BluetoothDevice named = found("00:00:00:00:00:05", "Speaker", BluetoothDevice.DEVICE_TYPE_CLASSIC);
        assertEquals(java.util.Arrays.asList(bottle, named), DeviceManager.getScannedDevices());
    }
}
