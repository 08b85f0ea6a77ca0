package com.syvavan.tv.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings saved in the app's shared preferences, so that they survive a restart. The Application
 * hands in its context with init before any getInstance call.
 */
public class PrefsStore {
    private static Context appContext;
    private static final PrefsStore instance = new PrefsStore("live_sdk");
    private final String fileName;

    protected PrefsStore(String fileName) {
        this.fileName = fileName;
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static PrefsStore getInstance() {
        return instance;
    }

    public String getString(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences().edit().putString(key, value).commit();
    }

    private SharedPreferences preferences() {
        return appContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }
}
