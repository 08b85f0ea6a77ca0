/*
 * The login answer of ApiClient.login: the account's fields under the server's own names, on top
 * of BaseData's status and desc; fastjson fills each field through its setter by matching the JSON
 * key.
 */
package com.syvavan.tv.model.bean;

public class AccountInfo extends BaseData {
    private String uid;
    private String uname;
    private String pwd;
    private String appid;
    private String stbip;
    /**
     * expirce is kept as the raw string the server sends; nothing parses it here.
     */
    private String expirce;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getStbip() {
        return stbip;
    }

    public void setStbip(String stbip) {
        this.stbip = stbip;
    }

    public String getExpirce() {
        return expirce;
    }

    public void setExpirce(String expirce) {
        this.expirce = expirce;
    }
}
