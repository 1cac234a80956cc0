/*
 * Reads this app's PackageInfo through TApplication's package manager on each call.
 */
package com.samsung.android.app.sbottle.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.samsung.android.app.sbottle.TApplication;

/**
 * The app's own versionCode and versionName, from its package.
 */
public class AppVersion {

	public static int getVersion() {
		PackageInfo info = getPackageInfo();
		// A failed lookup gives 0 here and an empty name in getVersionName.
		return info != null ? info.versionCode : 0;
	}

	public static String getVersionName() {
		PackageInfo info = getPackageInfo();
		return info != null ? info.versionName : "";
	}

	private static PackageInfo getPackageInfo() {
		TApplication app = TApplication.getInstance();
		try {
			// Flag 0 asks for no extra data; the version fields are filled anyway.
			return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// Printed, not rethrown, so callers get the fallback values.
			e.printStackTrace();
			return null;
		}
	}
}
