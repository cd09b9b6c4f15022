/*
 * Application subclass that starts the SDK along with the process. attachBaseContext and onCreate
 * each hand the application to BeSdk, and configuration changes are forwarded to it. One-tap login
 * is prepared in onCreate only when the manifest metadata carries its app id.
 */
package com.obmenia;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.obmenia.sdk.log.Log;
import com.obmenia.sdk.onelogin.BeOneLoginManager;
import com.obmenia.sdk.utils.CommonUtils;

public class BeApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("application onAppCreate");
        String oneLoginAppId = CommonUtils.getStringFromMateData(this, "BUER_ONELOGIN_APPID");

        // Without an id in the metadata the one-login manager is skipped entirely; otherwise it is
        // initialised, its helper is set up with the id, and a token is requested ahead of use, in
        // that order.
        if (!TextUtils.isEmpty(oneLoginAppId)) {
            BeOneLoginManager.getInstance().init();
            BeOneLoginManager.getInstance().getHelper().init(this,oneLoginAppId);
            BeOneLoginManager.getInstance().getHelper().preGetToken();
        }
        BeSdk.getInstance().onAppCreate(this);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Log.i("application attachBaseContext");
        BeSdk.getInstance().onAppAttachBaseContext(this,base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        BeSdk.getInstance().onConfigurationChanged(newConfig);
    }



}
