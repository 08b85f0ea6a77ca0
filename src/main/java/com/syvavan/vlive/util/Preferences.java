package com.syvavan.vlive.util;

import com.syvavan.tv.utils.PrefsStore;

/**
 * The player's saved settings (autostart, useRatio, bootUrl, pid), in a file of their own.
 */
public class Preferences extends PrefsStore {
    private static final Preferences instance = new Preferences();

    private Preferences() {
        super("vlive");
    }

    public static Preferences getInstance() {
        return instance;
    }
}
