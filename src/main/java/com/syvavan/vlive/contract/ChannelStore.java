/*
 * Contract for loading channels, finding one by id, marking the current one and clearing them.
 */
package com.syvavan.vlive.contract;

import com.syvavan.vlive.model.entity.Channel;

public interface ChannelStore {
    void load();
    Channel findChannel(String id);
    void setCurrentChannel(Channel channel);
    void clear();
}
