/*
 * Writes to Logcat under the tag LiveSdk: log and debug both write at debug level, and info writes
 * at info level.
 */
package com.syvavan.tv.utils;

import android.util.Log;

/**
 * The live SDK's log, under one tag.
 */
public class LogUtil {
    private static final String TAG = "LiveSdk";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }
}
