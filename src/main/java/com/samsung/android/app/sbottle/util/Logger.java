/*
 * Wraps android.util.Log, prefixing every tag with a shared string and muting output when
 * logEnabled is false.
 */
package com.samsung.android.app.sbottle.util;

import android.util.Log;

public class Logger {
	static int infoCount = 0;
	static int errorCount = 0;
	static int warnCount = 0;
	public static boolean debugEnabled = true;
	public static boolean logEnabled = true;
	public static String tag = "[SBottle]";

	/**
	 * Debug messages log at info level.
	 */
	public static void logDebug(String which, String msg) {
		logInfo(which, msg);
	}

	public static void logVerbose(String which, String msg) {
	}

	public static void logInfo(String which, String msg) {
		if (logEnabled) {
			Log.i(tag + which, msg);
		}
	}

	public static void logError(String which, String msg) {
		if (logEnabled) {
			// Error tags get a running counter, e.g. '[SBottle]X->0' then '->1'.
			Log.e(tag + which + "->" + errorCount++, msg);
		}
	}
}
