/*
 * Keeps shared static settings: a storage folder path, an app id and a comma-separated scope
 * string.
 */
package com.ixvivel.earn100.config;

import android.os.Environment;

public final class AppConstants {
    /**
     * Built once when the class loads from the external storage directory at that moment, and ends
     * with "/" so that file names can be appended directly.
     */
    public static final String storageDir = (Environment.getExternalStorageDirectory().toString() + "/acme/100赚/");
    public static String appId = "YOUR_APP_ID";
    public static String scope = "get_user_info,get_simple_userinfo,add_share";
}
