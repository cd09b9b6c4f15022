/*
 * Converts objects to and from JSON with one shared Gson instance. fromJson turns empty input and
 * any parse exception into null, so callers test for null rather than catch.
 */
package com.obmenia.sdk.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /** null for empty or malformed text */
    public static <T> T fromJson(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
