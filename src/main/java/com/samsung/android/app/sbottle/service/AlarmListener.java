/*
 * Callback receiving the alarm bytes and their validity flag whenever DeviceState stores new alarm
 * data.
 */
package com.samsung.android.app.sbottle.service;

public interface AlarmListener extends DeviceListener {
	public void onAlarmChanged(byte[] data, boolean isValid);
}
