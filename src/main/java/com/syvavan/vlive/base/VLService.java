/*
 * Runs a date check once a minute on the main thread for as long as the service exists. onCreate
 * runs the check at once, the runnable posts itself again each time, and onDestroy removes the
 * pending post.
 */
package com.syvavan.vlive.base;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.syvavan.vlive.model.time.ServerTimeManager;

/**
 * The live service: while it runs, it has ServerTimeManager check the date once a minute.
 */
public class VLService extends Service {
    private static final long CHECK_PERIOD = 60 * 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            // The check runs before the next post, so the first check happens inside onCreate,
            // where ServerTimeManager only records the date.
            ServerTimeManager.getInstance().check(System.currentTimeMillis());
            handler.postDelayed(this, CHECK_PERIOD);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        check.run();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, not bound, so binding returns no binder.
        return null;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(check);
        super.onDestroy();
    }
}
