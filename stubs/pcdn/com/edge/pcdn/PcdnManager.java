package com.edge.pcdn;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the vendor's P2P CDN SDK, which no registry serves. With no P2P network here it
 * starts nothing and hands a play URL back unchanged.
 */
public class PcdnManager {

    public static int start(Context context, String service, String appId, String a, String b, String c) {
        Log.d("PcdnManager", "start " + service + " for app " + appId);
        return 0;
    }

    public static String PCDNAddress(String service, String url) {
        return url;
    }

    public static void stop(String service) {
        Log.d("PcdnManager", "stop " + service);
    }
}
