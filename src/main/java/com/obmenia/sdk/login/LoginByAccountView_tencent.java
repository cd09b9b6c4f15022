package com.obmenia.sdk.login;

import android.app.Activity;

import com.obmenia.sdk.dialog.LoginDialog_tencent;

/** the Tencent channel's account login: the same as LoginByAccountView */
public class LoginByAccountView_tencent extends LoginByAccountView {
    public LoginByAccountView_tencent(Activity activity, LoginDialog_tencent dialog) {
        super(activity);
    }
}
