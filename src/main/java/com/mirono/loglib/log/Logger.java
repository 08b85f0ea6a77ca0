/*
 * Sends debug-level messages under one fixed tag. logTagged prefixes the caller's tag and ignores
 * enabled, while log writes only when enabled is true.
 */
package com.mirono.loglib.log;

import android.util.Log;

public class Logger {
	private static String logTag = "Mirono";
	private static boolean enabled = true;

	public static void logTagged(String tag, String msg) {
		Log.d(logTag, tag + "::::" + msg);
	}

	public static void log(String msg) {
		if (enabled) {
			Log.d(logTag, msg);
		}
	}
}
