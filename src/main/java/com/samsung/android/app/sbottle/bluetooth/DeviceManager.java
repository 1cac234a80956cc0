/*
 * Tracks bottle devices over Bluetooth. Bonded and scanned devices are filtered to those named
 * "Bottle Design" or having a custom name saved in PrefsHelper. Scan results are collected without
 * duplicates into the shared static scannedDevices list. loadSystemConnectedDevices requests the
 * A2DP proxy so that ProfileListener can feed already connected devices into that same list.
 * Static and instance methods share the static adapter field, which several static methods refresh
 * from getDefaultAdapter.
 */
package com.samsung.android.app.sbottle.bluetooth;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.os.Build;

import com.samsung.android.app.sbottle.TApplication;
import com.samsung.android.app.sbottle.util.Logger;
import com.samsung.android.app.sbottle.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DeviceManager {
    private static BluetoothAdapter adapter;
    private static DeviceManager instance;
    /**
     * Each getBondedBottles or hasNoBottleBonded call replaces this with a new list, so a list
     * returned earlier is not changed by later calls.
     */
    private static List<BluetoothDevice> bottleDevices;
    /**
     * Shared by addDevice, getScannedDevices and outside callers; nothing in this class removes
     * entries.
     */
    public static List<BluetoothDevice> scannedDevices = new ArrayList<>();
    /**
     * ProfileListener reads this to decide whether an A2DP-connected bottle should also get an SPP
     * connection.
     */
    boolean connectFlag = false;

    private DeviceManager() {
        adapter = BluetoothAdapter.getDefaultAdapter();
    }

    public static DeviceManager getInstance() {
        if (instance == null) {
            instance = new DeviceManager();
        }
        return instance;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static void addDevice(BluetoothDevice device) {
        boolean alreadyAdded = false;
        // A device is accepted when it has an address and a name, and is not LE or dual-mode on
        // API 18+. It must also be named "Bottle Design" or have a custom name saved under
        // its address.
        if (device != null && device.getAddress() != null && device.getName() != null && (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && (device.getType() == BluetoothDevice.DEVICE_TYPE_LE || device.getType() == BluetoothDevice.DEVICE_TYPE_DUAL)) && (device.getName().contains("Bottle Design") || !PrefsHelper.getString(device.getAddress(), "").equals("")))) {
            // Duplicates are found by address.
            for (BluetoothDevice dev : scannedDevices) {
                if (dev.getAddress().equals(device.getAddress())) {
                    alreadyAdded = true;
                    break;
                }
            }
            if (!alreadyAdded) {
                // A device is skipped when it is the device SppService holds in state 2. It is
                // also skipped when any bonded bottle has the same name, matched by name rather
                // than address.
                if (SppService.getInstance().getState() != 2 || !device.getAddress().equals(SppService.getInstance().getDevice().getAddress())) {
                    for (BluetoothDevice dev2 : getBondedBottles()) {
                        if (dev2.getName().equals(device.getName())) {
                            return;
                        }
                    }
                    scannedDevices.add(device);
                }
            }
        }
    }

    public static List<BluetoothDevice> getScannedDevices() {
        return scannedDevices;
    }

    /**
     * Unlike addDevice, this applies the bottle name test without any device-type check and
     * returns a fresh list.
     */
    public static List<BluetoothDevice> getBondedBottles() {
        adapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> bondedDevices = adapter.getBondedDevices();
        bottleDevices = new ArrayList<>();
        if (bondedDevices.size() > 0) {
            for (BluetoothDevice dev : bondedDevices) {
                if (dev.getName() != null && (dev.getName().contains("Bottle Design") || !PrefsHelper.getString(dev.getAddress(), "").equals(""))) {
                    bottleDevices.add(dev);
                }
            }
        }
        return bottleDevices;
    }

    /**
     * Keeps every bonded device that reports a name, of any kind.
     */
    public static List<BluetoothDevice> getNamedBondedDevices() {
        adapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> bondedDevices = adapter.getBondedDevices();
        List<BluetoothDevice> namedDevices = new ArrayList<>();
        if (bondedDevices.size() <= 0) {
            return namedDevices;
        }
        for (BluetoothDevice bluetoothDevice : bondedDevices) {
            if (bluetoothDevice.getName() != null) {
                namedDevices.add(bluetoothDevice);
            }
        }
        return namedDevices;
    }

    /**
     * The flag is stored before the proxy request because ProfileListener reads it later, when the
     * proxy arrives. Each call creates a new listener and a new request.
     */
    public void loadSystemConnectedDevices(boolean connectFlag) {
        this.connectFlag = connectFlag;
        ProfileListener listener = new ProfileListener(this);
        adapter.getProfileProxy(TApplication.getInstance(), listener, BluetoothProfile.A2DP);
        Logger.logDebug("DeviceManager", "getSystemConnectDevice");
    }

    public boolean isAdapterAvailable() {
        return adapter != null;
    }

    /**
     * Only STATE_ON counts; the turning-on, turning-off and off states all return false.
     */
    public boolean isBluetoothOn() {
        if (adapter.getState() == BluetoothAdapter.STATE_ON) {
            return true;
        }
        return false;
    }

    public void cancelDiscovery() {
        if (adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
    }

    public boolean isDiscovering() {
        return adapter.isDiscovering();
    }

    public void startDiscovery() {
        Logger.logDebug("DeviceManager", "beginDiscovery");
        if (!adapter.isDiscovering()) {
            adapter.startDiscovery();
        }
    }

    /**
     * Returns true when no bonded device passes the bottle name test, including when nothing is
     * bonded, and it also resets bottleDevices to an empty list.
     */
    public boolean hasNoBottleBonded() {
        adapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> bondedDevices = adapter.getBondedDevices();
        bottleDevices = new ArrayList<>();
        if (bondedDevices.size() <= 0) {
            return true;
        }
        for (BluetoothDevice bluetoothDevice : bondedDevices) {
            if (bluetoothDevice.getName() != null && (bluetoothDevice.getName().contains("Bottle Design") || !PrefsHelper.getString(bluetoothDevice.getAddress(), "").equals(""))) {
                return false;
            }
        }
        return true;
    }
}
