package com.syvavan.tv.model.bean;

import java.util.List;

public class ProductInfos extends BaseData {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One product offered for a channel's package; prices are in fen.
     */
    public static class DataBean extends ProductInfo {
    }
}
