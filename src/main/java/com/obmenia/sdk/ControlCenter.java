package com.obmenia.sdk;

import android.app.Activity;

import com.obmenia.AuthenticationCallback;

// SKELETON: to be filled (helper A1)
public class ControlCenter {
    private static final ControlCenter INSTANCE = new ControlCenter();

    public static ControlCenter getInstance() {
        return INSTANCE;
    }

    public void authentication(AuthenticationCallback callback) {
    }

    public void setScreenOrientation(int orientation) {
    }

    public String getUserID() {
        return "";
    }

    public void registerSuccess(Activity activity, String uname, String pwd, boolean isSave, String channelId, String sessionId) {
    }
}
