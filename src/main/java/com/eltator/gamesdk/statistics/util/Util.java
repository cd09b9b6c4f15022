/*
 * Forwards device parameters from CommonUtils; LoginCompleteHandler sends the result as uuid.
 */
package com.eltator.gamesdk.statistics.util;

import android.content.Context;

import com.obmenia.sdk.utils.CommonUtils;

public class Util {
    public static String getDeviceParams(Context context) {
        return CommonUtils.getDeviceParams(context);
    }
}
