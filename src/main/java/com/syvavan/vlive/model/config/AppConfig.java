package com.syvavan.vlive.model.config;

import com.syvavan.vlive.util.Preferences;

public class AppConfig {

    private String liveDirectory;
    /**
     * Eager singleton created on class load, so getInstance never returns null.
     */
    private static AppConfig instance = new AppConfig();

    private AppConfig() {
        this.liveDirectory = "sdcard/mirono/live";
    }

    public static AppConfig getInstance() {
        return instance;
    }

    public void setLiveDirectory(String liveDirectory) {
        this.liveDirectory = liveDirectory;
    }

    /**
     * pid and bootUrl persist through Preferences, while liveDirectory is held only in memory.
     */
    public void setPid(String pid) {
        Preferences.getInstance().putString("pid", pid);
    }

    public void setBootUrl(String bootUrl) {
        Preferences.getInstance().putString("bootUrl", bootUrl);
    }

    public String getBootUrl() {
        // Returns an empty string until setBootUrl is called.
        return Preferences.getInstance().getString("bootUrl", "");
    }
}
