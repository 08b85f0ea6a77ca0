/*
 * The channel list answer of ApiClient.getChannels, with its categories in data in the server's
 * order.
 */
package com.syvavan.tv.model.bean;

import java.util.List;

public class LiveInfo extends BaseData {
    private List<LiveDataBean> data;

    public List<LiveDataBean> getData() {
        return data;
    }

    public void setData(List<LiveDataBean> data) {
        this.data = data;
    }
}
