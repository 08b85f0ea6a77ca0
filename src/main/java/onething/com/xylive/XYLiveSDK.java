/*
 * Exposes native init and release from the xylivesdk library, which loads when the class is first
 * initialized; a load failure is logged and ends the process with status 1.
 */
package onething.com.xylive;

import android.util.Log;

public class XYLiveSDK {

    public static native int init();

    public static native int release();

    static {
        try {
            System.loadLibrary("xylivesdk");
        } catch (UnsatisfiedLinkError e) {
            Log.e("XYLiveSDK", "Can't load xylivesdk library: " + e);
            System.exit(1);
        } catch (SecurityException e) {
            Log.e("XYLiveSDK", "Encountered a security issue when loading xylivesdk library: " + e);
            System.exit(1);
        }
    }
}
