/*
 * Keeps the saved-account list as a JSON array of two-element string arrays in SPUtils under KEY.
 * Adding rereads the whole list, puts the new pair first and copies the rest without any entry of
 * the same name, so each name appears once.
 */
package com.obmenia.sdk.utils;

import android.content.Context;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Saved accounts, newest first, as {account, password} pairs. The last one is also kept under
 * buer_account / buer_password for auto-login.
 */
public class LoginInfoUtils {
    private static final String KEY = "buer_login_infos";

    public static void addLoginInfoToStorage(Context context, String uname, String pwd, boolean isSave) {
        // With isSave false the account is still listed, but with an empty password, and
        // buer_password is overwritten with "".
        String password = isSave ? pwd : "";
        List<String[]> infos = getLoginInfoFormStorage(context);
        JSONArray array = new JSONArray();
        array.put(new JSONArray().put(uname).put(password));
        for (String[] info : infos) {
            // Example: the stored list [[a,1],[b,2]], after adding b with 3, becomes
            // [[b,3],[a,1]]; the old b entry is skipped here.
            if (!info[0].equals(uname)) {
                array.put(new JSONArray().put(info[0]).put(info[1]));
            }
        }
        SPUtils.put(context, KEY, array.toString());
        SPUtils.put(context, "buer_account", uname);
        SPUtils.put(context, "buer_password", password);
    }

    public static List<String[]> getLoginInfoFormStorage(Context context) {
        List<String[]> infos = new ArrayList<>();
        try {
            // A missing key reads as "[]" and gives an empty list. A JSON error ends parsing and
            // returns the pairs read before it, possibly none.
            JSONArray array = new JSONArray((String) SPUtils.get(context, KEY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                infos.add(new String[]{array.getJSONArray(i).getString(0), array.getJSONArray(i).getString(1)});
            }
        } catch (Exception ignored) {
        }
        return infos;
    }
}
