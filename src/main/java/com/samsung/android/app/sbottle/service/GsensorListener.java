/*
 * Callback told whether the sensor flag is on after DeviceState updates it.
 */
package com.samsung.android.app.sbottle.service;

public interface GsensorListener extends DeviceListener {
	public void onGsensorChanged(boolean isOpen);
}
