/*
 * Base for response beans, holding one message string through a getter and setter.
 */
package com.syvavan.vlive.model.base;

public class BaseResponse {
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
