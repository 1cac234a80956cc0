package com.samsung.android.app.sbottle.bluetooth;

import android.bluetooth.BluetoothProfile;

import com.samsung.android.app.sbottle.util.Logger;

/**
 * Delivers the A2DP proxy to A2dpService.
 */
public class A2dpServiceListener implements BluetoothProfile.ServiceListener {
    final A2dpService service;

    public A2dpServiceListener(A2dpService a2dpService) {
        this.service = a2dpService;
    }

    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        // Only the A2DP proxy is stored. A disconnect is only logged, so profile keeps the last
        // proxy.
        if (profile == BluetoothProfile.A2DP) {
            this.service.profile = proxy;
        }
        Logger.logDebug("A2dpService", "onServiceConnected");
    }

    @Override
    public void onServiceDisconnected(int profile) {
        Logger.logDebug("A2dpService", "onServiceDisconnected");
    }
}
