package com.eltator.gamesdk.utils;

import android.content.Context;

import com.obmenia.sdk.utils.RUtils;

/** resource ids by name (the Be RUtils) and saved settings */
public class TwUtils extends RUtils {
    public static void setSharePreferences(Context context, String key, Object value) {
        SPUtils.put(context, key, value);
    }
}
