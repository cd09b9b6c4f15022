package com.eltator.ui;

import android.app.Activity;

import com.eltator.gamesdk.internal.user.view.login.PhoneLoginCodeView;

// SKELETON: to be filled (helper C)
public class PhoneLoginPresenter {
    public PhoneLoginPresenter(PhoneLoginCodeView view) {
    }

    public void start(Activity activity, String phone) {
    }

    public void sendCode(String phone) {
    }

    public void verifyCode(String phone, String code, String sessionId) {
    }
}
