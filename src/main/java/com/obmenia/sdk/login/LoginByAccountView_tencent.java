package com.obmenia.sdk.login;

import android.app.Activity;
import android.widget.FrameLayout;

import com.obmenia.sdk.dialog.LoginDialog_tencent;

// SKELETON: to be filled (helper A2)
public class LoginByAccountView_tencent extends FrameLayout {
    public LoginByAccountView_tencent(Activity activity, LoginDialog_tencent dialog) {
        super(activity);
    }
}
