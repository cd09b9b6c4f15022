package com.obmenia.sdk.onelogin;

import android.app.Activity;

// SKELETON: to be filled (helper A2)
public class OneLogin {
    private static final OneLogin INSTANCE = new OneLogin();

    public static OneLogin getInstance() {
        return INSTANCE;
    }

    public void startOneLogin(Activity activity) {
    }
}
