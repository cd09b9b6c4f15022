/*
 * Reads manifest meta-data with forgiving defaults, derives ids and versions from the package, and
 * checks connectivity; the meta-data and package lookups catch failures and return an empty or
 * zero value instead of throwing.
 */
package com.obmenia.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class CommonUtils {

    public static Bundle getMetaData(Context context) {
        try {
            Bundle bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Never returns null, so callers may call get on the result directly.
            return bundle == null ? new Bundle() : bundle;
        } catch (Exception e) {
            return new Bundle();
        }
    }

    /** null when the key is missing */
    public static String getStringFromMateData(Context context, String key) {
        Object value = getMetaData(context).get(key);
        // Non-string values are turned to text, so an integer meta-data 12 comes back as "12".
        return value == null ? null : String.valueOf(value);
    }

    /** 0 when the key is missing or not a number */
    public static int getIntFromMateData(Context context, String key) {
        try {
            // A missing key makes trim throw on null, caught as 0; " 7 " parses to 7.
            return Integer.parseInt(getStringFromMateData(context, key).trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean getBooleanFromMateData(Context context, String key) {
        return getBooleanFromMateData(context, key, false);
    }

    public static boolean getBooleanFromMateData(Context context, String key, boolean defaultValue) {
        String value = getStringFromMateData(context, key);
        // parseBoolean ignores case, so "TRUE" is true and anything else, such as "yes", is false;
        // only a missing key gives the default.
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }

    public static String getAgentId(Context context) {
        // A missing or non-numeric BUER_AGENT_ID yields "0".
        return String.valueOf(getIntFromMateData(context, "BUER_AGENT_ID"));
    }

    public static String getSiteId(Context context) {
        return String.valueOf(getIntFromMateData(context, "BUER_SITE_ID"));
    }

    /** the device id: the Android id, or an id made once and kept */
    public static String getDeviceParams(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The stored fallback is read only when the Android id is empty, and a fresh 32-hex id is
        // saved so later calls return the same value.
        if (TextUtils.isEmpty(id)) {
            id = (String) SPUtils.get(context, "buer_uuid", "");
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
                SPUtils.put(context, "buer_uuid", id);
            }
        }
        return id;
    }

    public static boolean isNetWorkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No connectivity service or no active network counts as unavailable.
        return info != null && info.isAvailable();
    }

    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static int getVersionInt(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getSdkVersionInt() {
        return 202;
    }
}
