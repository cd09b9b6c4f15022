package com.obmenia.sdk.net.status;

import com.obmenia.sdk.model.LoginReturn;

/**
 * Process-wide state of the SDK: settings read at start and the current session.
 */
public class BaseInfo {
    public static String gAppId = "";
    public static String gAppKey = "";
    public static String gChannelId = "";
    public static String gOAId = "";
    public static String gMSId = "";
    public static String tempPhpsessid = "";
    public static LoginReturn gSessionObj;
    public static String argeement_url = "";
    public static String zxkf_url = "";
    public static boolean isShowFloatView = true;
}
