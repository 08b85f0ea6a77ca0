/*
 * Holds the live SDK's three strings in one eagerly made shared instance; each starts empty, not
 * null, and the getters return that until a setter runs.
 */
package com.syvavan.tv.config;

/**
 * The live SDK's settings that the app hands in at start (StartupActivity.initLiveSdk).
 */
public class TvConfig {
    private static final TvConfig instance = new TvConfig();
    /**
     * ApiClient sends cdnType with login and getPlayUrl.
     */
    private String cdnType = "";
    private String platform = "";
    private String deviceType = "";

    public static TvConfig getInstance() {
        return instance;
    }

    public String getCdnType() {
        return cdnType;
    }

    public void setCdnType(String cdnType) {
        this.cdnType = cdnType;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
