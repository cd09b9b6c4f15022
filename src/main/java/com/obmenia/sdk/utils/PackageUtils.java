/*
 * Reads the app's display label through the package manager and returns it as a plain String.
 */
package com.obmenia.sdk.utils;

import android.content.Context;

public class PackageUtils {
    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }
}
