/*
 * Drives a two-step login: the carrier's token request, then a do=one_login call through HttpUtils
 * with that token. Success stores the session in BaseInfo, turns on auto-login and starts the
 * float view service; a failure at either step logs and falls back to the login dialog.
 */
package com.obmenia.sdk.onelogin;

import android.app.Activity;
import android.app.FragmentManager;

import com.obmenia.demo.eventbus.LoginEvent;
import com.obmenia.sdk.LoginControl;
import com.obmenia.sdk.dialog.LoginDialog;
import com.obmenia.sdk.log.Log;
import com.obmenia.sdk.model.LoginReturn;
import com.obmenia.sdk.net.http.CallBackAdapter;
import com.obmenia.sdk.net.status.BaseInfo;
import com.obmenia.sdk.utils.HttpUtils;
import com.obmenia.sdk.utils.SPUtils;
import com.obmenia.sdk.widget.LoadingDialog;
import com.u2020.sdk.eventbus.EventBus;

import standin.CarrierOneLogin;

/**
 * Login with the SIM card's number: the carrier's token goes to the server (do=one_login). When
 * it fails the login dialog opens on phone login (LoginEvent 2).
 */
public class OneLogin {
    /**
     * Stateless singleton; the activity travels through each call rather than being kept.
     */
    private static final OneLogin INSTANCE = new OneLogin();

    public static OneLogin getInstance() {
        return INSTANCE;
    }

    public void startOneLogin(final Activity activity) {
        CarrierOneLogin.requestToken(new CarrierOneLogin.TokenCallback() {
            @Override
            public void onSuccess(String processId, String token, String authcode) {
                HttpUtils.getInstance().postBASE_URL()
                        .addDo("one_login")
                        .addParams("token", token)
                        .build()
                        .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                            @Override
                            protected void onNext(LoginReturn results) {
                                // Set before the float view starts, so anything that runs from
                                // there already finds the new session.
                                BaseInfo.gSessionObj = results;
                                SPUtils.put(activity, "isautologin", true);
                                // Passes the answer's pwd, not a value typed by the user, together
                                // with the channel id.
                                LoginControl.getInstance().startFloatViewService(activity, results, results.getInfo().getPwd(),
                                        true, BaseInfo.gChannelId, true);
                            }

                            @Override
                            protected void onError(int ret, String msg, String requestId) {
                                Log.e("one login failed " + ret + " " + msg);
                                toPhoneLogin(activity);
                            }
                        });
            }

            @Override
            public void onFail(int code, String msg) {
                Log.e("one login failed " + code + " " + msg);
                toPhoneLogin(activity);
            }
        });
    }

    private void toPhoneLogin(Activity activity) {
        // Closes any loading dialog still shown before the login dialog appears.
        LoadingDialog.cancelDialogForLoading();
        FragmentManager fm = activity.getFragmentManager();
        new LoginDialog().show(fm, "logindialog");
        // the dialog must be up to take the event
        fm.executePendingTransactions();
        EventBus.getDefault().post(new LoginEvent(2));
    }
}
