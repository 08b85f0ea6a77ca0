/*
 * Starts StartupActivity when a broadcast arrives, but only if the stored "autostart" preference
 * equals "1"; a missing preference reads as "0" and nothing starts.
 */
package com.syvavan.tv.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syvavan.tv.StartupActivity;
import com.syvavan.vlive.util.Logger;
import com.syvavan.vlive.util.Preferences;

public class BootStartPlayReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.info("BootStartPlayReceiver-->"+ Preferences.getInstance().getString("autostart", "0"));
        if("1".equals(Preferences.getInstance().getString("autostart","0"))){
            startPlayActivity(context);
        }

    }

    private void startPlayActivity(Context context){

        Intent intent = new Intent(context, StartupActivity.class);
        Logger.info("BootStartPlayReceiver/to play/"+context.getPackageName());
        // The receiver's context is not an Activity, so Android needs FLAG_ACTIVITY_NEW_TASK to
        // launch an activity from it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

}
