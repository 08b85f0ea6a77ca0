/*
 * Callbacks that bracket a channel load, with hooks for the playing channel and for a loaded
 * channel's playing program.
 */
package com.syvavan.vlive.contract;

import com.syvavan.vlive.model.entity.Channel;
import com.syvavan.vlive.model.entity.Program;

public interface ChannelListener {
    void onLoadStart();

    void onChannelChanged(Channel playing);

    void onProgramChanged(Channel loaded, Program playing);

    void onLoadEnd();
}
