/*
 * Bean for one channel category: ChannelParser fills its name, its id and a new, possibly empty
 * channel list. The selected flag starts false.
 */
package com.syvavan.vlive.model.entity;

import java.util.List;

public class Category {
    private String id;
    private String name;
    /**
     * Null until setChannels is called.
     */
    private List<Channel> channels;
    private boolean selected = false;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Channel> getChannels() {
        return channels;
    }

    public void setChannels(List<Channel> channels) {
        this.channels = channels;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
