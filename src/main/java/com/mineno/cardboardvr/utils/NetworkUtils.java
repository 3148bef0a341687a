/*
 * Reads the active network from ConnectivityManager and reduces it to one of three int constants.
 */
package com.mineno.cardboardvr.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The kind of network the phone is on.
 */
public class NetworkUtils {
    public static final int NETWORKTYPE_INVALID = 0;
    public static final int NETWORKTYPE_MOBILE = 2;
    public static final int NETWORKTYPE_WIFI = 4;

    /**
     * 0 without a connection, 4 on Wi-Fi, 2 on any other (mobile) network.
     */
    public static int getNetWorkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when no network is active; the check below maps that case to
        // NETWORKTYPE_INVALID, and also a network that is not yet connected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORKTYPE_INVALID;
        }
        // Every connected type other than TYPE_WIFI, such as Ethernet, counts as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORKTYPE_WIFI : NETWORKTYPE_MOBILE;
    }
}
