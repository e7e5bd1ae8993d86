package com.landatro.mobilemrb.rcloud.event;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The kind of network the device is on. */
public final class NetworkUtils2 {

    private NetworkUtils2() {
    }

    /**
     * "WIFI", "MOBILE" or another connected type's name (its type number when the platform gives no
     * name), or "" when offline.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        return info.getTypeName() != null ? info.getTypeName() : String.valueOf(info.getType());
    }
}
