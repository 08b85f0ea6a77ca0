/*
 * Wraps android.util.Log so that every message at debug, info or error level goes out under the
 * one tag VLive.
 */
package com.syvavan.vlive.util;

import android.util.Log;

/**
 * The player's log, under one tag.
 */
public class Logger {
    private static final String TAG = "VLive";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
