/*
 * Callback receiving the new mode number each time DeviceState's mode is set.
 */
package com.samsung.android.app.sbottle.service;

public interface ModeListener extends DeviceListener {
	public void onModeChanged(int currentMode);
}
