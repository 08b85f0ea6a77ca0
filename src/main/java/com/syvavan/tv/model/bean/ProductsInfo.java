/*
 * The answer of ApiClient.queryProducts: the user's products as ProductBean entries, plus sysDate,
 * a long that reads as 0 when the key is missing.
 */
package com.syvavan.tv.model.bean;

import java.util.List;

public class ProductsInfo extends BaseData {
    private List<ProductBean> products;
    private long sysDate;

    public List<ProductBean> getProducts() {
        return products;
    }

    public void setProducts(List<ProductBean> products) {
        this.products = products;
    }

    public long getSysDate() {
        return sysDate;
    }

    public void setSysDate(long sysDate) {
        this.sysDate = sysDate;
    }
}
