package com.obmenia.connect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.obmenia.DoMain;
import com.obmenia.OAIDObserver;
import com.obmenia.PayParams;
import com.obmenia.SDKCallBack;
import com.obmenia.UserExtraData;
import com.obmenia.sdk.LoginControl;
import com.obmenia.sdk.dialog.LoginDialog_tencent;
import com.obmenia.sdk.net.status.BaseInfo;
import com.obmenia.sdk.utils.CommonUtils;

// SKELETON: to be filled (helper A1)
public class ConnectSDK {
    public static boolean isInit = false;
    private static final ConnectSDK INSTANCE = new ConnectSDK();
    private SDKCallBack callBack;

    public static ConnectSDK getInstance() {
        return INSTANCE;
    }

    public static boolean isOfficial() {
        return true;
    }

    public static void registerOAIDObserver(Context context, OAIDObserver observer) {
    }

    public SDKCallBack getSDKCallBack() {
        return callBack;
    }

    /** fetches the domain config (DoMain), then reports init 1, or 2 when it failed */
    public void initSDK(Activity activity, Bundle bundle, final SDKCallBack listener) {
        callBack = listener;
        DoMain.check(activity, new DoMain.IDomainCallback() {
            @Override
            public void onFinish(boolean flag) {
                isInit = flag;
                if (listener != null) {
                    listener.onInitResult(flag ? 1 : 2, flag ? "init success" : "init fail");
                }
            }
        });
    }

    /** the login dialog of the Tencent channel (meta-data buer_ISTENCENT), else LoginControl's login */
    public void sdkLogin(Activity activity) {
        if (CommonUtils.getBooleanFromMateData(activity, "buer_ISTENCENT")) {
            new LoginDialog_tencent().show(activity.getFragmentManager(), "logindialog");
        } else {
            LoginControl.getInstance().login(activity, BaseInfo.gChannelId);
        }
    }

    public void sdkLogout(Activity activity) {
    }

    public void sdkExit(Activity activity) {
    }

    public void reportBe(Activity activity, UserExtraData extraData) {
    }

    public void sdkPay(Activity activity, PayParams params) {
    }

    public void startGameCenter() {
    }

    public void onStart(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
