package com.syvavan.tv;

/**
 * Code 7 means success; json is JsonConverter.orderProductsToJson.
 */
public interface OnLiveOrderProductsListener {
    void onOrderProducts(int code, String json);
}
