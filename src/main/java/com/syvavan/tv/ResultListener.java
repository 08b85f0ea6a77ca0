/*
 * Callback interface that receives an integer status and a string result.
 */
package com.syvavan.tv;

public interface ResultListener {
    public void onResult(int status, String result);
}
