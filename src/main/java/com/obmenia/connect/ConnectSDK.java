package com.obmenia.connect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.obmenia.OAIDObserver;
import com.obmenia.PayParams;
import com.obmenia.SDKCallBack;
import com.obmenia.UserExtraData;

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

    public void initSDK(Activity activity, Bundle bundle, SDKCallBack listener) {
        callBack = listener;
    }

    public void sdkLogin(Activity activity) {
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
