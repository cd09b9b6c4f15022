package com.obmenia;

import com.obmenia.sdk.model.ExtensionBean;
import com.obmenia.sdk.model.SDKUser;

/**
 * Results for the game. Codes: init 1 ok / 2 fail, login 4 ok / 5 fail / 6 cancel, logout 8,
 * pay 10 ok / 11 fail / 33 cancel.
 */
public interface SDKCallBack {
    void onInitResult(int code, String msg);

    void onLoginResult(int code, String msg, SDKUser user);

    void onPayResult(int code, String msg, PayParams params);

    void onExitResult(boolean exit);

    void onLogoutResult(int code, String msg);

    void onExtension(ExtensionBean extensionBean);
}
