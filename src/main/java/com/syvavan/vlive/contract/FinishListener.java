/*
 * Single-method callback, onFinish, with no arguments or result.
 */
package com.syvavan.vlive.contract;

public interface FinishListener {
    void onFinish();
}
