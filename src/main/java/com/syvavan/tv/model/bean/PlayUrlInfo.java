/*
 * The answer of ApiClient.getPlayUrl for one channel, with BaseData's status and desc; fastjson
 * fills each field from the JSON key of the same name.
 */
package com.syvavan.tv.model.bean;

/**
 * need_pay 1: the channel must be bought (p_id) after its preview; play_url is RSA encrypted.
 */
public class PlayUrlInfo extends BaseData {
    /**
     * need_pay is an int, so a missing key reads as 0 and is never 1.
     */
    private int need_pay;
    private String p_id;
    private String play_url;
    /**
     * expirce, act_id and cdn_key are kept as the strings the server sends and are not parsed
     * here.
     */
    private String expirce;
    private String act_id;
    private String cdn_key;

    public int getNeed_pay() {
        return need_pay;
    }

    public void setNeed_pay(int need_pay) {
        this.need_pay = need_pay;
    }

    public String getP_id() {
        return p_id;
    }

    public void setP_id(String p_id) {
        this.p_id = p_id;
    }

    public String getPlay_url() {
        return play_url;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }

    public String getExpirce() {
        return expirce;
    }

    public void setExpirce(String expirce) {
        this.expirce = expirce;
    }

    public String getAct_id() {
        return act_id;
    }

    public void setAct_id(String act_id) {
        this.act_id = act_id;
    }

    public String getCdn_key() {
        return cdn_key;
    }

    public void setCdn_key(String cdn_key) {
        this.cdn_key = cdn_key;
    }
}
