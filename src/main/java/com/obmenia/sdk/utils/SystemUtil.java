/*
 * Reads build constants for brand, model and OS release, and classifies the active network
 * connection into a small integer code.
 */
package com.obmenia.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public class SystemUtil {
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** 0 none, 1 wifi, 2 mobile, 3 other */
    public static int getNetwordType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // With no ConnectivityManager, no active network, or a network that is not connected, the
        // result is 0. Otherwise WIFI maps to 1, MOBILE to 2 and any other type, such as Ethernet,
        // to 3.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 3;
    }
}
