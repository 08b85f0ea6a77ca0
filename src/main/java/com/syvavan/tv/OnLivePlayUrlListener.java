package com.syvavan.tv;

/**
 * Code 4 means success; json is JsonConverter.playUrlInfoToJson.
 */
public interface OnLivePlayUrlListener {
    void onPlayUrl(int code, String json);
}
