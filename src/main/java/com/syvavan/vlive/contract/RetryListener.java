/*
 * Single-method callback, onRetry, with no arguments or result.
 */
package com.syvavan.vlive.contract;

public interface RetryListener {
    void onRetry();
}
