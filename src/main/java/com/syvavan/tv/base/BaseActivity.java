package com.syvavan.tv.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.syvavan.vlive.reciver.NetStateReceiver;

/**
 * Activity base: a main-thread handler that hands each message to handleMessage, and the network
 * receiver the subclass registers.
 */
public abstract class BaseActivity extends Activity {

    protected NetStateReceiver netStateReceiver;

    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            BaseActivity.this.handleMessage(msg);
        }
    };

    protected abstract void handleMessage(Message msg);

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
