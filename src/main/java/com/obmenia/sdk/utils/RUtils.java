package com.obmenia.sdk.utils;

import android.content.Context;

import com.obmenia.BeSdk;

/**
 * Resource ids by name, so the SDK does not depend on the app's R class; 0 when missing.
 */
public class RUtils {
    public static int addRInfo(String type, String name) {
        return addRInfo(BeSdk.getInstance().getApplication(), type, name);
    }

    public static int addRInfo(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** a saved string, "" when there is none */
    public static String getStringKeyForValue(Context context, String key) {
        return (String) SPUtils.get(context, key, "");
    }
}
