/*
 * Turns each connectivity broadcast into a single connected-or-not value for one listener. The
 * value is read from the active network when the broadcast arrives, not from the intent's extras.
 */
package com.syvavan.vlive.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Hands each connectivity broadcast on as connected or not.
 */
public class NetStateReceiver extends BroadcastReceiver {
    private OnNetStateChangeListener listener;

    public interface OnNetStateChangeListener {
        void onNetStateChanged(boolean isConnected);
    }

    public void setOnNetStateChangeListener(OnNetStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both count as disconnected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Broadcasts that arrive before a listener is set are dropped, not queued.
        if (listener != null) {
            listener.onNetStateChanged(info != null && info.isConnected());
        }
    }
}
