package com.eltator.gamesdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.eltator.gamesdk.net.model.LoginInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * TW saved accounts, newest first: the shared list ("SD card") and the one inner account kept
 * under eltator_account / eltator_password when the list is not to remember it.
 */
public class LoginInfoUtils {
    private static final String KEY = "eltator_login_infos";

    public static void addLoginInfoToSDCard(Context context, String uname, String pwd, boolean isSave) {
        List<LoginInfo> infos = getLoginInfoFormSDCard(context);
        LoginInfo info = new LoginInfo(uname, isSave ? pwd : "");
        infos.remove(info);
        infos.add(0, info);
        SPUtils.put(context, KEY, new Gson().toJson(infos));
    }

    /** forgets a saved account */
    public static void removeLoginInfo(Context context, String uname) {
        List<LoginInfo> infos = getLoginInfoFormSDCard(context);
        infos.remove(new LoginInfo(uname, ""));
        SPUtils.put(context, KEY, new Gson().toJson(infos));
    }

    public static List<LoginInfo> getLoginInfoFormSDCard(Context context) {
        List<LoginInfo> infos = null;
        try {
            infos = new Gson().fromJson((String) SPUtils.get(context, KEY, "[]"), new TypeToken<List<LoginInfo>>() {
            }.getType());
        } catch (Exception ignored) {
        }
        return infos == null ? new ArrayList<LoginInfo>() : infos;
    }

    public static List<LoginInfo> getInnerLoginInfo(Context context) {
        List<LoginInfo> infos = new ArrayList<>();
        String uname = (String) SPUtils.get(context, "eltator_account", "");
        if (!TextUtils.isEmpty(uname)) {
            infos.add(new LoginInfo(uname, (String) SPUtils.get(context, "eltator_password", "")));
        }
        return infos;
    }

    /** the newest of the given accounts, or an empty one */
    public static LoginInfo getLastLoginInfo(Context context, List<LoginInfo> infos) {
        return infos == null || infos.isEmpty() ? new LoginInfo("", "") : infos.get(0);
    }
}
