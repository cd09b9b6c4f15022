package com.eltator.game.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import com.eltator.game.sdk.plugin.PluginResultListener;
import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.utils.LogUtil;
import com.obmenia.sdk.utils.CommonUtils;

/**
 * The TW platform. The game starts it with its activity and a listener; the user plugin (the
 * channel) and the UI plugin are made then, and their results come back here for the game.
 */
public class TWSDK implements PluginResultListener {
    private static final TWSDK INSTANCE = new TWSDK();
    private Activity context;
    private Bundle metaData = new Bundle();
    private TWSDKParams sdkParams = new TWSDKParams(null);
    private TWActivityCallback activityCallback;
    private PluginResultListener listener;
    private TWUserAdapter userAdapter;

    public static TWSDK getInstance() {
        return INSTANCE;
    }

    public void onAppAttachBaseContext(Application application, Context base) {
        LogUtil.i("app attachBaseContext");
    }

    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
        LogUtil.i("app configuration changed " + newConfig);
    }

    public void onAppCreate(Application application) {
        metaData = CommonUtils.getMetaData(application);
        sdkParams = new TWSDKParams(metaData);
    }

    /** starts the platform for the game's activity; every result reaches the listener */
    public void init(Activity activity, PluginResultListener listener) {
        this.context = activity;
        this.listener = listener;
        SDKPlugin.getInstance().init();
        SDKPlugin.getInstance().setPluginResultListener(this);
        userAdapter = (TWUserAdapter) PluginFactory.getInstance().initPlugin(PluginFactory.TYPE_USER);
    }

    /** the game activity */
    public Activity getContext() {
        return context;
    }

    public Bundle getMetaData() {
        return metaData;
    }

    public TWSDKParams getSDKParams() {
        return sdkParams;
    }

    /** the user plugin: login, logout, pay, role data and exit for the game */
    public TWUserAdapter getUserAdapter() {
        return userAdapter;
    }

    public void setActivityCallback(TWActivityCallback activityCallback) {
        this.activityCallback = activityCallback;
    }

    /** the game forwards its activity's lifecycle here */
    public TWActivityCallback getActivityCallback() {
        return activityCallback;
    }

    @Override
    public void onResultByChannel(int code, String msg) {
        LogUtil.i("result " + code + " " + msg);
        if (listener != null) {
            listener.onResultByChannel(code, msg);
        }
    }

    @Override
    public void onLoginResult(String data, String extra) {
        LogUtil.i("login " + data);
        if (listener != null) {
            listener.onLoginResult(data, extra);
        }
    }
}
