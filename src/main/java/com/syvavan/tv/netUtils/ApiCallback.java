package com.syvavan.tv.netUtils;

import retrofit2.Callback;

/**
 * A Retrofit callback that is told by onException when its request could not be built or sent
 * (an empty base URL, a missing value).
 */
public interface ApiCallback<T> extends Callback<T> {
    void onException();
}
