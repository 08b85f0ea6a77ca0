package com.syvavan.tv.model.bean;

/**
 * One channel of a category; play_url is the id the play URL is asked with.
 */
public class ChildrenBean {
    private String al_id;
    private String tv_no;
    private String text;
    private String play_url;

    public String getAl_id() {
        return al_id;
    }

    public void setAl_id(String al_id) {
        this.al_id = al_id;
    }

    public String getTv_no() {
        return tv_no;
    }

    public void setTv_no(String tv_no) {
        this.tv_no = tv_no;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getPlay_url() {
        return play_url;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }
}
