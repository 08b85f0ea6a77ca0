package com.syvavan.tv;

import android.app.Application;

import com.syvavan.tv.utils.PrefsStore;

/**
 * Hands the application context to the saved settings before anything reads them.
 */
public class TvApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PrefsStore.init(this);
    }
}
