package com.syvavan.tv;

/**
 * Code 3 means success; json is JsonConverter.programsToJson.
 */
public interface OnLiveProgramsListener {
    void onPrograms(int code, String json);
}
