/*
 * Callback receiving the raw battery bytes whenever DeviceState stores a new reading.
 */
package com.samsung.android.app.sbottle.service;

public interface BatteryListener extends DeviceListener {
	public void onBatteryChanged(byte[] data);
}
