/*
 * Holds app-wide settings in an eagerly created singleton. Channel, app and version ids, platform
 * labels and contact strings are fixed field values read through getters. The pid and boot URL are
 * not kept in fields: they are written to and read from the shared Preferences store, so they
 * outlive the process.
 */
package com.syvavan.vlive.model.config;

import com.syvavan.vlive.util.Preferences;

public class AppConfig {

    private String liveDirectory;
    /**
     * The app's settings. The API entrance is the stand-in server on this machine.
     */
    private String entranceUrl = "http://127.0.0.1:18090/";
    private String channelId = "1001";
    private String appId = "2001";
    private String appVersion = "1";
    private String versionName = "1.0.0";
    private String cdnType = "ali";
    private String platform = "android";
    private String deviceType = "tv";
    private String serviceQq = "800012345";
    private String serviceWechat = "syvavan_tv";
    private String servicePhone = "400-000-0000";
    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static AppConfig instance = new AppConfig();

    private AppConfig() {
        // The default is a relative path with no leading slash; setLiveDirectory replaces it.
        this.liveDirectory = "sdcard/mirono/live";
    }

    public static AppConfig getInstance() {
        return instance;
    }

    public void setLiveDirectory(String liveDirectory) {
        this.liveDirectory = liveDirectory;
    }

    /**
     * Writes straight to Preferences and leaves this object's fields unchanged.
     */
    public void setPid(String pid) {
        Preferences.getInstance().putString("pid", pid);
    }

    public void setBootUrl(String bootUrl) {
        Preferences.getInstance().putString("bootUrl", bootUrl);
    }

    /**
     * Returns an empty string rather than null when no boot URL has been stored.
     */
    public String getBootUrl() {
        return Preferences.getInstance().getString("bootUrl", "");
    }

    public String getEntranceUrl() {
        return entranceUrl;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getCdnType() {
        return cdnType;
    }

    public String getPlatform() {
        return platform;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getServiceQq() {
        return serviceQq;
    }

    public String getServiceWechat() {
        return serviceWechat;
    }

    public String getServicePhone() {
        return servicePhone;
    }
}
