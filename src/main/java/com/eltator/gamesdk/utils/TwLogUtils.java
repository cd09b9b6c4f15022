/*
 * Sends info through LogUtil and warnings straight to Log, both using LogUtil's tag and DEBUG
 * switch.
 */
package com.eltator.gamesdk.utils;

import android.util.Log;

public class TwLogUtils {
    public static void i(String msg) {
        LogUtil.i(msg);
    }

    public static void w(String msg) {
        if (LogUtil.DEBUG) {
            Log.w(LogUtil.TAG, String.valueOf(msg));
        }
    }
}
