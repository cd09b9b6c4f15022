package com.eltator.ui;

import android.app.Activity;

import com.eltator.gamesdk.net.model.LoginInfoBean;

// SKELETON: to be filled (helper C)
public class LoginErrorDialog {
    public void setLoginData(String account, String password, LoginInfoBean.Data.Dialog dialog) {
    }

    public void show(Activity activity, String tag) {
    }
}
