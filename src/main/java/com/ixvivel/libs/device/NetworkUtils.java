/*
 * A lazily created singleton that keeps a ConnectivityManager and queries the active network on
 * each call, so each answer reflects the moment it is asked.
 */
package com.ixvivel.libs.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The state of the active network, read afresh on every call.
 */
public final class NetworkUtils {
    private static NetworkUtils instance;
    private final ConnectivityManager manager;

    private NetworkUtils(Context context) {
        // Taking the application context keeps the static instance from holding on to an Activity.
        manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Synchronized so that concurrent first calls build a single instance; only the first caller's
     * context is used.
     */
    public static synchronized NetworkUtils getInstacne(Context context) {
        if (instance == null) {
            instance = new NetworkUtils(context);
        }
        return instance;
    }

    private NetworkInfo active() {
        return manager.getActiveNetworkInfo();
    }

    public boolean isAvailable() {
        NetworkInfo info = active();
        // Available means a connection is possible; isConnected is stricter and means data can
        // pass.
        return info != null && info.isAvailable();
    }

    public boolean isConnected() {
        NetworkInfo info = active();
        return info != null && info.isConnected();
    }

    /** A ConnectivityManager.TYPE_* value, or -1 without a network. */
    public int getType() {
        NetworkInfo info = active();
        return info == null ? -1 : info.getType();
    }
}
