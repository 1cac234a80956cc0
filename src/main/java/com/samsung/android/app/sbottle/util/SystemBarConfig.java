/*
 * Measures the status and navigation bars once, in the constructor, from framework dimen resources
 * looked up by name. All values are final, so a configuration change needs a new object. The
 * getters only return the stored sizes, and hasNavigationBar combines the height with the
 * hardware-keys property.
 */
package com.samsung.android.app.sbottle.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * The system bars' sizes, read from the framework's dimensions, for SystemBarTint.
 */
public class SystemBarConfig {

	private final int statusBarHeight;
	private final int navigationBarHeight;
	private final int navigationBarWidth;
	private final boolean navigationAtBottom;

	public SystemBarConfig(Activity activity, boolean statusTranslucent, boolean navTranslucent) {
		Resources res = activity.getResources();
		// All sizes are in pixels.
		statusBarHeight = getDimension(res, "status_bar_height");
		navigationBarHeight = getDimension(res, "navigation_bar_height");
		navigationBarWidth = getDimension(res, "navigation_bar_width");
		// Tablets and portrait phones keep the navigation bar at the bottom.
		Configuration config = res.getConfiguration();
		// For example, a tablet 720 dp wide in landscape still counts as bottom, while a phone 360
		// dp wide in landscape does not.
		navigationAtBottom = config.smallestScreenWidthDp >= 600
				|| config.orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	private static int getDimension(Resources res, String name) {
		// getIdentifier returns 0 for an unknown name, so a missing dimen reads as 0 px.
		int id = res.getIdentifier(name, "dimen", "android");
		return id > 0 ? res.getDimensionPixelSize(id) : 0;
	}

	/**
	 * qemu.hw.mainkeys "1" means hardware keys and no navigation bar.
	 */
	public boolean hasNavigationBar() {
		// A height of 0, from a missing or zero dimen, also means no bar, whatever the property
		// says.
		return navigationBarHeight > 0 && !"1".equals(SystemBarTint.mainKeysProperty);
	}

	public boolean isNavigationAtBottom() {
		return navigationAtBottom;
	}

	public int getStatusBarHeight() {
		return statusBarHeight;
	}

	public int getNavigationBarHeight() {
		return navigationBarHeight;
	}

	public int getNavigationBarWidth() {
		return navigationBarWidth;
	}
}
