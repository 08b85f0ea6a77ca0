package com.syvavan.vlive.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The build's channel, the manifest's CHANNEL meta-data; "zbc" gets its own artwork.
 */
public class SettingsHelper {

    /**
     * The CHANNEL meta-data, or "" when it is missing.
     */
    public static String getFlavor(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            String channel = info.metaData == null ? null : info.metaData.getString("CHANNEL");
            if (channel != null) {
                return channel;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("SettingsHelper getFlavor-->" + e.toString());
        }
        return "";
    }
}
