/*
 * Stores and reads single values in one private SharedPreferences file. put dispatches on the
 * value's runtime type and get on the default's type, so a key must be read with a default of the
 * type it was written with. A mismatch makes SharedPreferences throw ClassCastException.
 */
package com.obmenia.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed values in one SharedPreferences file; the default's type picks the getter.
 */
public class SPUtils {
    private static final String FILE_NAME = "buer_sp";

    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else {
            // Every other type, such as Double or String, is stored as its toString text. A null
            // value clears the key.
            editor.putString(key, object == null ? null : object.toString());
        }
        // apply updates the in-memory map at once, so an immediate get sees the value; the disk
        // write happens in the background.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = prefs(context);
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        // Any other default, including null, goes to getString. A default that is neither one of
        // the four boxed types nor a String, such as a Double, fails at this cast.
        return sp.getString(key, (String) defaultObject);
    }

    private static SharedPreferences prefs(Context context) {
        // Going through the application context means that every caller gets the same preferences,
        // whichever Activity it passes.
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
