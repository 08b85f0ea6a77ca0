package com.syvavan.vlive.view.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

/**
 * A layout that closes itself after a time without keys: onTimeout runs TIMEOUT_MILLIS after
 * startTimer unless stopTimer comes first. Subclasses restart the timer on each key.
 */
public abstract class TimerRelativeLayout extends RelativeLayout {
    private static final long TIMEOUT_MILLIS = 10000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            onTimeout();
        }
    };

    public TimerRelativeLayout(Context context) {
        super(context);
    }

    protected abstract void onTimeout();

    public void startTimer() {
        handler.postDelayed(timeout, TIMEOUT_MILLIS);
    }

    public void stopTimer() {
        handler.removeCallbacks(timeout);
    }
}
