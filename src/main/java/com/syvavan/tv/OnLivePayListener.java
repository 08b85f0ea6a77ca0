package com.syvavan.tv;

/**
 * onProduct: code 5 means success, json holds the products; onPayResult: 6 means paid.
 */
public interface OnLivePayListener {
    void onProduct(int code, String json);

    void onPayResult(int code);
}
