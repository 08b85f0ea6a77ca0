/*
 * The answer of ApiClient.checkUpdate that UpdateChecker parses: version_name and content fill the
 * dialog, and apk_url is what gets downloaded.
 */
package com.syvavan.tv.model.bean;

public class UpdateInfo extends BaseData {
    /**
     * Compared with the app's integer version; a missing key reads as 0, which is never newer than
     * a version of 0 or more.
     */
    private int version_code;
    private String version_name;
    private String apk_url;
    private String content;

    public int getVersion_code() {
        return version_code;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public String getApk_url() {
        return apk_url;
    }

    public void setApk_url(String apk_url) {
        this.apk_url = apk_url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
