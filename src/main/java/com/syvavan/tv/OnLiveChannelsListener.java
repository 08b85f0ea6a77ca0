package com.syvavan.tv;

/**
 * Code 2 means success; json is JsonConverter.channelsToJson.
 */
public interface OnLiveChannelsListener {
    void onChannelsResult(int code, String json);
}
