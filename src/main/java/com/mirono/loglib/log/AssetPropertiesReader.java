/*
 * Loads a properties asset into a table shared by every reader and answers key lookups from it
 * with a caller default. Read failures are printed, not thrown, so construction always completes.
 */
package com.mirono.loglib.log;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AssetPropertiesReader {

    /**
     * Static, so each construction that opens its asset replaces the table every reader sees.
     */
    private  static Properties properties = null;

    public  AssetPropertiesReader(Context context, String filePath) {
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(filePath);
            properties = new Properties();
            properties.load(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public  String getProperty(String key, String defaultValue) {
        if (properties != null) {
            return properties.getProperty(key, defaultValue);
        } else {
            // No asset has opened yet, so callers get "" instead of their own default.
            return "";
        }
    }
}
