package com.syvavan.tv.netUtils;

/**
 * Carries the status code of an HTTP error answer to Callback.onFailure.
 */
public class ApiException extends Exception {
    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
