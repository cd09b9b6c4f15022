/*
 * Writes info and error logs under the single tag "buer"; a null message is logged as the text
 * "null".
 */
package com.obmenia.sdk.log;

public class Log {
    private static final String TAG = "buer";

    public static void i(String msg) {
        android.util.Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, String.valueOf(msg));
    }
}
