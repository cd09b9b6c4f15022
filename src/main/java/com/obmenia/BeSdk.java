/*
 * Holds process-wide SDK state in an eagerly created singleton: the Application, the settings read
 * from manifest meta-data, and the session in BaseInfo.gSessionObj. onAppCreate must run before
 * getSDKParams returns anything but null. A successful login goes through loginResult, which
 * stores the session, posts a LoginEvent and reports code 4 to the SDKCallBack that ConnectSDK
 * holds.
 */
package com.obmenia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.obmenia.connect.ConnectSDK;
import com.obmenia.demo.eventbus.LoginEvent;
import com.obmenia.sdk.BeApi;
import com.obmenia.sdk.log.Log;
import com.obmenia.sdk.model.LoginReturn;
import com.obmenia.sdk.model.SDKUser;
import com.obmenia.sdk.net.service.BaseService;
import com.obmenia.sdk.net.status.BaseInfo;
import com.obmenia.sdk.utils.CommonUtils;
import com.u2020.sdk.eventbus.EventBus;

/**
 * Application-wide part of the Be SDK: settings, the session's user and the login result.
 */
public class BeSdk {
    private static final BeSdk INSTANCE = new BeSdk();
    private Application application;
    private SDKParams sdkParams;

    public static BeSdk getInstance() {
        return INSTANCE;
    }

    public void onAppAttachBaseContext(Application application, Context base) {
        this.application = application;
    }

    public void onAppCreate(Application application) {
        this.application = application;
        // SDKParams wraps the manifest meta-data. Because getString returns null for a missing key
        // and String.valueOf turns that into the text "null", gAppKey becomes "null" when
        // BUER_APP_KEY is absent.
        sdkParams = new SDKParams(CommonUtils.getMetaData(application));
        BaseInfo.gAppKey = String.valueOf(sdkParams.getString("BUER_APP_KEY"));
        BeApi.getAppId();
        BeApi.getChannel();
        BaseService.init(application);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Log.i("onConfigurationChanged " + newConfig);
    }

    public Application getApplication() {
        return application;
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    /** the user of the current session, or null */
    public SDKUser getUser() {
        // Builds a new SDKUser on each call from uid, uname and token. It returns null when there
        // is no session or the session has no info.
        LoginReturn session = BaseInfo.gSessionObj;
        if (session == null || session.getInfo() == null) {
            return null;
        }
        return new SDKUser(session.getInfo().getUid(), session.getInfo().getUname(), session.getInfo().getToken());
    }

    /** a login succeeded: the session is set, login dialogs close and the game gets code 4 */
    public void loginResult(LoginReturn results) {
        // The session is stored before onAuthResult, because getUser reads gSessionObj; in the
        // other order the game would receive the previous user or null.
        BaseInfo.gSessionObj = results;
        EventBus.getDefault().post(new LoginEvent(1));
        onAuthResult(4, "login success", getUser(), true);
    }

    public void onAuthResult(int code, String msg, SDKUser user, boolean fromSdk) {
        Log.i("onAuthResult " + code + " " + msg);
        // The game callback comes from ConnectSDK.initSDK. Before that it is null and the result
        // is only logged. fromSdk does not change what is sent.
        SDKCallBack callBack = ConnectSDK.getInstance().getSDKCallBack();
        if (callBack != null) {
            callBack.onLoginResult(code, msg, user);
        }
    }

    public static void showCommonDialog(Activity activity, int ret, String msg) {
        // Does nothing for a missing or finishing activity, because a dialog can't be attached to
        // it.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The message is msg and then "错误码：" with ret on the next line.
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(msg + "\n错误码：" + ret)
                .setPositiveButton("确定", null)
                .show();
    }
}
