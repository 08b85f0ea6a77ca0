/*
 * The body of ApiClient.report: fastjson serializes it through its getters into a JSON object
 * keyed by the field names, and that object is what reaches the server. Unlike the answer beans,
 * it does not extend BaseData.
 */
package com.syvavan.tv.model.bean;

public class ReportInfo {
    private String act_name;
    private String ip;
    private String mac;
    /**
     * The times and play_time are strings, so the caller chooses their format; nothing here checks
     * it.
     */
    private String start_time;
    private String end_time;
    private String play_time;
    private String is_vip;
    /**
     * token travels only in this body, since report puts no token into its path.
     */
    private String token;

    public String getAct_name() {
        return act_name;
    }

    public void setAct_name(String act_name) {
        this.act_name = act_name;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getPlay_time() {
        return play_time;
    }

    public void setPlay_time(String play_time) {
        this.play_time = play_time;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        // Gives the same JSON that report sends, which is handy for logging.
        return com.alibaba.fastjson.JSON.toJSONString(this);
    }
}
