/*
 * Callback receiving a packed RGB color int whenever DeviceState's color is set.
 */
package com.samsung.android.app.sbottle.service;

public interface ColorListener extends DeviceListener {
	public void onColorChanged(int color);
}
