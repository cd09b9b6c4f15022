package com.eltator.ui;

import android.app.Activity;

// SKELETON: to be filled (helper C)
public class LoginCompleteHandler {
    private static final LoginCompleteHandler INSTANCE = new LoginCompleteHandler();

    public static LoginCompleteHandler getInstance() {
        return INSTANCE;
    }

    public void complete(Activity activity, String uname, String pwd, boolean isSave, String channelId, int cancelResetLogin, String cancelResetMsg, boolean isFcm) {
    }
}
