package com.syvavan.vlive.view;

/**
 * A product's two prices as shown: the price now and the original one.
 */
public class PriceInfo {
    private String realPrice;
    private String origPrice;

    public PriceInfo(String realPrice, String origPrice) {
        this.realPrice = realPrice;
        this.origPrice = origPrice;
    }

    public String getRealPrice() {
        return realPrice;
    }

    public String getOrigPrice() {
        return origPrice;
    }
}
