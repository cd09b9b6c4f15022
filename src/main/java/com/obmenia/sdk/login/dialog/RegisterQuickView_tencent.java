package com.obmenia.sdk.login.dialog;

import android.app.Activity;

import com.obmenia.sdk.dialog.LoginDialog_tencent;
import com.obmenia.sdk.login.RegisterQuickView;

/** the Tencent channel's quick registration: the same as RegisterQuickView */
public class RegisterQuickView_tencent extends RegisterQuickView {
    public RegisterQuickView_tencent(Activity activity, LoginDialog_tencent dialog) {
        super(activity);
    }
}
