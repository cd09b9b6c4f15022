package com.eltator.gamesdk.utils;

import android.content.Context;

import com.obmenia.sdk.utils.CommonUtils;

/** the Be CommonUtils (agent and site ids) plus the TW settings */
public class CommonFunctionUtils extends CommonUtils {
    /** the comma-separated methods the channel supports (meta-data ELTATOR_CONTROL_TYPE), "" when unset */
    public static String getControlType(Context context) {
        String type = getStringFromMateData(context, "ELTATOR_CONTROL_TYPE");
        return type == null ? "" : type;
    }
}
