package com.syvavan.vlive.model.entity;

import com.syvavan.vlive.util.Preferences;

/**
 * The stream label the viewer chose for a channel, saved by the channel's tvNo.
 */
public class SelectedStreamStore {
    private static final SelectedStreamStore instance = new SelectedStreamStore();

    public static SelectedStreamStore getInstance() {
        return instance;
    }

    public String getSelectedLabel(String tvNo) {
        return Preferences.getInstance().getString("stream_" + tvNo, "");
    }
}
