/*
 * The answer of ApiClient.getOrderInfo: one product's name, prices, pay_url and order_no besides
 * BaseData's status and desc. ProductInfos.DataBean reuses these fields for each entry of its
 * list.
 */
package com.syvavan.tv.model.bean;

/**
 * A product to buy; prices are in fen.
 */
public class ProductInfo extends BaseData {
    private String p_name;
    /**
     * Both prices are ints in fen, e.g. 1990 reads as 19.90, and a missing key reads as 0.
     */
    private int p_real_price;
    private int p_orig_price;
    private String pay_url;
    private String order_no;

    public String getP_name() {
        return p_name;
    }

    public void setP_name(String p_name) {
        this.p_name = p_name;
    }

    public int getP_real_price() {
        return p_real_price;
    }

    public void setP_real_price(int p_real_price) {
        this.p_real_price = p_real_price;
    }

    public int getP_orig_price() {
        return p_orig_price;
    }

    public void setP_orig_price(int p_orig_price) {
        this.p_orig_price = p_orig_price;
    }

    public String getPay_url() {
        return pay_url;
    }

    public void setPay_url(String pay_url) {
        this.pay_url = pay_url;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }
}
