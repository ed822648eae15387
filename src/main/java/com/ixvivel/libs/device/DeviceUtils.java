/*
 * Uses the system id first. When it is empty, reads a stored id from SharedPrefs, and creates and
 * stores one the first time none exists.
 */
package com.ixvivel.libs.device;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * A stable id of this device: ANDROID_ID, or a random id kept in the preferences where the
 * system gives none.
 */
public final class DeviceUtils {

    public static String getDeviceUniqueId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            SharedPrefs prefs = SharedPrefs.make(context);
            id = prefs.getStringData("device_unique_id", "");
            if (TextUtils.isEmpty(id)) {
                // A UUID without its dashes is 32 hex characters. Storing it makes later calls
                // return the same id.
                id = UUID.randomUUID().toString().replace("-", "");
                prefs.setStringData("device_unique_id", id);
            }
        }
        return id;
    }
}
