/*
 * One entry of ProductsInfo.products, the user's orders returned by ApiClient.queryProducts.
 */
package com.syvavan.tv.model.bean;

/**
 * An ordered product; times are in milliseconds.
 */
public class ProductBean {
    private String p_name;
    /**
     * start_time and end_time are longs, so a missing key reads as 0.
     */
    private long start_time;
    private long end_time;

    public String getP_name() {
        return p_name;
    }

    public void setP_name(String p_name) {
        this.p_name = p_name;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }
}
