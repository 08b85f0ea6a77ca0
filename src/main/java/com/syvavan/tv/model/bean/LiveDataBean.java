/*
 * One category of LiveInfo.data, holding its id, name and the channels it groups.
 */
package com.syvavan.tv.model.bean;

import java.util.List;

/**
 * One category of channels.
 */
public class LiveDataBean {
    private String al_id;
    private String text;
    /**
     * Stays null when the answer has no children key; the list keeps the server's order.
     */
    private List<ChildrenBean> children;

    public String getAl_id() {
        return al_id;
    }

    public void setAl_id(String al_id) {
        this.al_id = al_id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<ChildrenBean> getChildren() {
        return children;
    }

    public void setChildren(List<ChildrenBean> children) {
        this.children = children;
    }
}
