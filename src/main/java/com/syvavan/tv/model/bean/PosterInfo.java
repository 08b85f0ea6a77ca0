/*
 * The poster answer of ApiClient.getPoster: the picture URLs, null when the key is missing.
 */
package com.syvavan.tv.model.bean;

import java.util.List;

public class PosterInfo extends BaseData {
    private List<String> pic_url;

    public List<String> getPic_url() {
        return pic_url;
    }

    public void setPic_url(List<String> pic_url) {
        this.pic_url = pic_url;
    }
}
