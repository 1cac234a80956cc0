/*
 * Static get and put wrappers over a single private SharedPreferences file, looked up through the
 * TApplication singleton on every call.
 */
package com.samsung.android.app.sbottle.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.app.sbottle.TApplication;

public class PrefsHelper {

	/**
	 * Each put opens its own editor, so separate puts are separate disk writes.
	 */
	public static void putInt(String key, int value) {
		SharedPreferences.Editor sharedata = TApplication.getInstance()
				.getSharedPreferences("SamSungSharedPre", Context.MODE_PRIVATE).edit();
		sharedata.putInt(key, value);
		// commit writes to disk synchronously before returning; its success result is ignored.
		sharedata.commit();
	}

	public static void putString(String key, String value) {
		SharedPreferences.Editor sharedata = TApplication.getInstance()
				.getSharedPreferences("SamSungSharedPre", Context.MODE_PRIVATE).edit();
		sharedata.putString(key, value);
		sharedata.commit();
	}

	public static void putBoolean(String key, boolean value) {
		SharedPreferences.Editor sharedata = TApplication.getInstance()
				.getSharedPreferences("SamSungSharedPre", Context.MODE_PRIVATE).edit();
		sharedata.putBoolean(key, value);
		sharedata.commit();
	}

	/**
	 * Reading a key stored with a different type throws ClassCastException.
	 */
	public static int getInt(String key, int defaultVal) {
		return TApplication.getInstance()
				.getSharedPreferences("SamSungSharedPre", Context.MODE_PRIVATE)
				.getInt(key, defaultVal);
	}

	public static String getString(String key, String defaultVal) {
		TApplication tapp = TApplication.getInstance();

		// Only getString tolerates a missing application instance, returning an empty string
		// instead of the default; the other methods dereference it directly.
		if (tapp == null) {
			return "";
		}
		return tapp.getSharedPreferences("SamSungSharedPre", Context.MODE_PRIVATE).getString(key,
				defaultVal);
	}

	public static boolean getBoolean(String key, boolean defaultVal) {
		return TApplication.getInstance()
				.getSharedPreferences("SamSungSharedPre", Context.MODE_PRIVATE)
				.getBoolean(key, defaultVal);
	}
}
