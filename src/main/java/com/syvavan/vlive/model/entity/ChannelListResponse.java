/*
 * Response bean carrying the category list that ChannelParser.parseCategories builds.
 */
package com.syvavan.vlive.model.entity;

import com.syvavan.vlive.model.base.BaseResponse;

import java.util.List;

public class ChannelListResponse extends BaseResponse {
    private List<Category> categories;

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }
}
