package com.eltator.ui;

import android.app.Activity;

import com.eltator.gamesdk.net.model.LoginInfo;

// SKELETON: to be filled (helper C)
public class LoginViewModel {
    public LoginViewModel(LoginDialog dialog) {
    }

    public void init(Activity activity) {
    }

    public LoginInfo getLastLoginInfo(Activity activity) {
        return new LoginInfo("", "");
    }

    public void submitOneLogin(String processId, String token, String authcode) {
    }

    public void sendVerifyCode(String phone) {
    }

    public void verifyPhoneLogin(String phone, String code, String sessionId) {
    }

    public String getAgreementUrl() {
        return "";
    }

    public String getPrivacyUrl() {
        return "";
    }

    public void accountLogin(String account, String password) {
    }

    public void setSavedAccounts(String accountsJson) {
    }
}
