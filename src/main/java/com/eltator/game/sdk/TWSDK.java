package com.eltator.game.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import com.eltator.game.sdk.plugin.PluginResultListener;
import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.utils.LogUtil;
import com.obmenia.sdk.net.http.CallBackAdapter;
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
    public void init(final Activity activity, PluginResultListener listener) {
        this.context = activity;
        this.listener = listener;
        SDKPlugin.getInstance().init();
        SDKPlugin.getInstance().setPluginResultListener(this);
        userAdapter = (TWUserAdapter) PluginFactory.getInstance().initPlugin(PluginFactory.TYPE_USER);
        if (userAdapter == null) {
            // no channel: the platform's own account calls, after its init-before data
            userAdapter = new TWUserAdapter();
            activityCallback = new TWActivityCallback() {
            };
            BaseService.post("init_before").isCanUsePhoneState(false).build().execute(new CallBackAdapter<InitBeforeBean>(InitBeforeBean.class) {
                @Override
                protected void onNext(InitBeforeBean bean) {
                    SDKPlugin.getInstance().initBeforeEvent(activity, bean);
                    SDKPlugin.getInstance().applyPermission(activity, bean);
                    onResultByChannel(1, "init success");
                }

                @Override
                protected void onError(int ret, String msg, String requestId) {
                    SDKPlugin.getInstance().showInitFailDialog(activity, ret, msg, true);
                    onResultByChannel(2, "init fail");
                }
            });
        }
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
        if (userAdapter != null && userAdapter.getClass() == TWUserAdapter.class) {
            SDKPlugin.getInstance().showFloatView(context);
        }
        if (listener != null) {
            listener.onLoginResult(data, extra);
        }
    }
}
