/*
 * Callback that receives a poster request's integer status code and raw result string.
 */
package com.syvavan.tv;

public interface PosterListener {
    public void onResult(int status, String result);
}
