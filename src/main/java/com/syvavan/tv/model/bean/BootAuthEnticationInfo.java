package com.syvavan.tv.model.bean;

/**
 * pri_key is the Base64 PKCS#8 RSA key that decrypts play URLs.
 */
public class BootAuthEnticationInfo extends BaseData {
    private String token;
    private String pri_key;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPri_key() {
        return pri_key;
    }

    public void setPri_key(String pri_key) {
        this.pri_key = pri_key;
    }
}
