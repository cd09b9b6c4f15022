/*
 * Application subclass that hands each process lifecycle callback to the TWSDK singleton after the
 * superclass has handled it, logging each step under the "eltator" tag; onTerminate only logs and
 * calls nothing on TWSDK.
 */
package com.eltator.game.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.obmenia.BeApplication;
import com.eltator.gamesdk.utils.LogUtil;

public class TWApplication extends BeApplication {

    @Override
    public void attachBaseContext(Context base) {
        // The superclass attaches the base context first, so TWSDK receives an application whose
        // context is already set.
        super.attachBaseContext(base);
        Log.i("eltator", "application attachBaseContext");
        TWSDK.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i("eltator", "application onConfigurationChanged");
        TWSDK.getInstance().onAppConfigurationChanged(this, newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("eltator", "application onAppCreate");
        // Set before onAppCreate, so the flag is already true for the whole of that call.
        LogUtil.DEBUG=true;//如果需要查看log日志，可打开
        TWSDK.getInstance().onAppCreate(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Log.i("eltator", "application onTerminate");
    }

}
