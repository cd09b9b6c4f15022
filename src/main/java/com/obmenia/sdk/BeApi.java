/*
 * Singleton entry point that game code calls into. initSDK chains the protocol guideline, a
 * permission request and then ConnectSDK initialisation. Login, logout, exit, data reporting and
 * payment are forwarded to ConnectSDK only after checkInit confirms an activity and finished init.
 * Activity lifecycle callbacks are logged and passed straight through, and app id and channel are
 * read once from manifest metadata and cached in BaseInfo.
 */
package com.obmenia.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.obmenia.AuthenticationCallback;
import com.obmenia.BeSdk;
import com.obmenia.OAIDObserver;
import com.obmenia.PayParams;
import com.obmenia.SDKCallBack;
import com.obmenia.UserExtraData;
import com.obmenia.connect.ConnectSDK;
import com.obmenia.sdk.floatView.FloatView;
import com.obmenia.sdk.log.Log;
import com.obmenia.sdk.net.status.BaseInfo;
import com.obmenia.sdk.permission.ProtocolGuideline;
import com.obmenia.sdk.utils.CommonUtils;
import com.obmenia.sdk.utils.ToastUtils;
import com.nbx.permission.NbxPermissionUtils;
import com.nbx.permission.NbxStyle;

public class BeApi {
    /**
     * Created lazily on the first getInstance call and reused for the rest of the process.
     */
    private static BeApi mInstance = null;

    public static final int SCREEN_ORIENTATION_PORTRAIT = 0;
    public static final int SCREEN_ORIENTATION_LANDSCAPE = 1;
    public static final int SCREEN_ORIENTATION_AUTO = 2;

    private BeApi() {
    }

    public static BeApi getInstance() {
        if (mInstance == null) {
            mInstance = new BeApi();
        }
        return mInstance;
    }

    /**
     * ConnectSDK initialisation starts only from the permission callback, which is itself
     * requested inside the Runnable given to the protocol guideline; the BUER_REQUEST_PERMISSION
     * metadata flag, defaulting to true, is passed to the permission request.
     */
    public void initSDK(final Activity activity, final Bundle bundle, final SDKCallBack listener) {
        ProtocolGuideline.showOnlyBySdk(activity, new Runnable() {
            @Override
            public void run() {
                NbxPermissionUtils.getInstance().requestPermission(activity, "buer_permission.json",
                        CommonUtils.getBooleanFromMateData(BeSdk.getInstance().getApplication(), "BUER_REQUEST_PERMISSION", true),
                        NbxStyle.NoDesc, new NbxPermissionUtils.RequestPermissionCallback() {
                    @Override
                    public void onRequestPermissionCallback() {
                        ConnectSDK.getInstance().initSDK(activity, bundle, listener);
                    }
                });
            }
        });
    }

    /**
     * Like the other account and payment calls, this forwards only when checkInit passes;
     * otherwise the call is dropped after a log line or a toast.
     */
    public void login(Activity activity) {
        if (!checkInit(activity)) {
            ConnectSDK.getInstance().sdkLogin(activity);
        }
    }

    public void logout(Activity activity) {
        if (!checkInit(activity)) {
            ConnectSDK.getInstance().sdkLogout(activity);
        }
    }

    public void exit(Activity activity) {
        if (!checkInit(activity)) {
            ConnectSDK.getInstance().sdkExit(activity);
        }
    }

    public void submitExtendData(Activity activity, UserExtraData extraData) {
        if (!checkInit(activity)) {
            ConnectSDK.getInstance().reportBe(activity, extraData);
        }
    }

    public void pay(Activity activity, PayParams params) {
        if (!checkInit(activity)) {
            ConnectSDK.getInstance().sdkPay(activity, params);
        }
    }

    /**
     * Unlike the gated calls, authentication, orientation and uid delegate to ControlCenter with
     * no init check.
     */
    public void authentication(AuthenticationCallback listener) {
        ControlCenter.getInstance().authentication(listener);
    }

    public void setScreenOrientation(int orientation) {
        ControlCenter.getInstance().setScreenOrientation(orientation);
    }

    public String getUid() {
        return ControlCenter.getInstance().getUserID();
    }

    public void onStart(Activity activity) {
        Log.i("onStart");
        ConnectSDK.getInstance().onStart(activity);
    }

    /**
     * The floating view is dismissed before the pause is forwarded.
     */
    public void onPause(Activity activity) {
        Log.i("onPause");
        FloatView.getInstance().onDismiss();
        ConnectSDK.getInstance().onPause(activity);
    }

    public void onResume(Activity activity) {
        Log.i("onResume");
        ConnectSDK.getInstance().onResume(activity);
    }

    public void onNewIntent(Intent intent) {
        Log.i("onNewIntent");
        ConnectSDK.getInstance().onNewIntent(intent);
    }

    public void onStop(Activity activity) {
        Log.i("onStop");
        ConnectSDK.getInstance().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        Log.i("onDestroy");
        ConnectSDK.getInstance().onDestroy(activity);
    }

    public void onRestart(Activity activity) {
        Log.i("onRestart");
        ConnectSDK.getInstance().onRestart(activity);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Log.i("onConfigurationChanged");
        ConnectSDK.getInstance().onConfigurationChanged(newConfig);
    }

    public void onSaveInstanceState(Bundle outState) {
        Log.i("onSaveInstanceState");
        ConnectSDK.getInstance().onSaveInstanceState(outState);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.i("onActivityResult");
        ConnectSDK.getInstance().onActivityResult(requestCode, resultCode, intent);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i("onRequestPermissionsResult");
        ConnectSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        Log.i("onWindowFocusChanged");
        ConnectSDK.getInstance().onWindowFocusChanged(hasFocus);
    }

    /**
     * These deprecated methods have empty bodies, so calling them has no effect.
     */
    @Deprecated
    public void onLauncherCreate(Activity activity) {

    }

    @Deprecated
    public void onLauncherNewIntent(Intent intent) {
    }

    @Deprecated
    public void onLauncherResume(Activity activity) {
    }

    @Deprecated
    public void bindPhone(Activity activity, Object whatObj) {
    }

    @Deprecated
    public void accountCenter(Activity activity) {

    }

    /**
     * The game id is read from int metadata and cached in BaseInfo as a decimal string; later
     * calls return the cached value for as long as it is non-empty.
     */
    public static String getAppId() {
        if (TextUtils.isEmpty(BaseInfo.gAppId)) {
            BaseInfo.gAppId = "" + CommonUtils.getIntFromMateData(BeSdk.getInstance().getApplication(), "BUER_GAME_ID");
        }
        return BaseInfo.gAppId;
    }

    public static String getChannel() {
        if (TextUtils.isEmpty(BaseInfo.gChannelId)) {
            int gc = CommonUtils.getIntFromMateData(BeSdk.getInstance().getApplication(), "BUER_CHANNELID");
            // A channel of 0 is replaced by 1, so metadata 0 yields "1" and 25 yields "25"; the
            // result is cached in the same way as the app id.
            if (gc == 0) {
                gc = 1;
            }
            BaseInfo.gChannelId = String.valueOf(gc);
        }
        return BaseInfo.gChannelId;
    }


    public static void registerOAIDObserver(Context context, OAIDObserver observer) {
        ConnectSDK.registerOAIDObserver(context, observer);
    }

    /**
     * 显示浮标
     */
    public void showFloatView() {
        // The BaseInfo flag records the chosen visibility alongside the view change; hideFloatView
        // clears it the same way.
        BaseInfo.isShowFloatView = true;
        FloatView.getInstance().showFloatView();
    }

    /**
     * 隐藏浮标
     */
    public void hideFloatView() {
        BaseInfo.isShowFloatView = false;
        FloatView.getInstance().hideFloatView();
    }

    /**
     * 启动游戏中心
     */
    public void startGameCenter() {
        ConnectSDK.getInstance().startGameCenter();
    }

    /**
     * Returns true when the caller must stop: a null activity is only logged, and before
     * ConnectSDK reports init a toast asks the user to wait. It returns false only when an
     * activity is given and init is done.
     */
    private boolean checkInit(Activity activity) {
        if (activity == null) {
            Log.e("activity is null");
        } else if (!ConnectSDK.isInit) {
            ToastUtils.toastShow(activity, "请等待初始化完成稍后再试");
        } else {
            return false;
        }
        return true;
    }
}
