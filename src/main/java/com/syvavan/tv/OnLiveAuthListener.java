package com.syvavan.tv;

/**
 * Code 1 means logged in and authenticated; any other code is an error code.
 */
public interface OnLiveAuthListener {
    void onResultCode(int code);
}
