/*
 * Static info and error logging under the tag eltator, silent unless DEBUG is set; String.valueOf
 * turns a null message into "null".
 */
package com.eltator.gamesdk.utils;

import android.util.Log;

/** TW logging; DEBUG turns it on */
public class LogUtil {
    public static boolean DEBUG = false;
    static final String TAG = "eltator";

    public static void i(String msg) {
        if (DEBUG) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (DEBUG) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
