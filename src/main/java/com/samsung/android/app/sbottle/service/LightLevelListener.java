/*
 * Callback receiving the new light level and its validity flag, forwarded from DeviceState.
 */
package com.samsung.android.app.sbottle.service;

public interface LightLevelListener extends DeviceListener {
	public void onLightLevelChanged(int level, boolean isValid);
}
