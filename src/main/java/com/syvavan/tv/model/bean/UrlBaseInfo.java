package com.syvavan.tv.model.bean;

/**
 * The entrance's answer: the base URL of each service.
 */
public class UrlBaseInfo extends BaseData {
    public String accountUrl;
    public String authUrl;
    public String payUrl;
    public String playUrl;
    public String baseinfUrl;
}
