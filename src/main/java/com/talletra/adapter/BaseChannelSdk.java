/*
 * Abstract base for a channel SDK adapter that keeps a lifecycle state and turns public initSDK,
 * loginSDK, logoutSDK and paySDK calls into the subclass's abstract init, login, logout and pay.
 * It also offers protected success and failure hooks, which subclasses call from channel callbacks
 * to update the state and report numbered results through TWSDK.onResultByChannel. A login
 * requested before init has succeeded is deferred through the loginAfterInit flag and replayed by
 * initSucc. State checks compare enum ordinals, so the declaration order of SDKState is part of
 * the logic.
 */
package com.talletra.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TWSDKParams;
import com.eltator.gamesdk.statistics.util.Util;
import com.eltator.gamesdk.utils.CommonFunctionUtils;

import org.json.JSONObject;

public abstract class BaseChannelSdk {

    protected SDKState state = SDKState.StateDefault;
    /**
     * Captured once when the instance is constructed, so it holds whatever activity TWSDK has at
     * that moment; subclasses may refresh it later.
     */
    protected Activity activity = TWSDK.getInstance().getContext();
    /**
     * Set when loginSDK runs before initialization; cleared and acted on by initSucc.
     */
    private boolean loginAfterInit;

    private boolean isInited() {
        // The ordinal comparison means StateLogin and StateLogined also count as initialized.
        return state.ordinal() >= SDKState.StateInited.ordinal();
    }

    private void parseSDKParams(TWSDKParams param) {
        Log.i("eltator", "f get params");
        getParams(param);
    }

    protected abstract void init();

    protected abstract void getParams(TWSDKParams param);

    /**
     * Builds the login JSON from the channel's user id and token plus device, agent and site ids.
     * For openId "u1" and token "t", it starts with "openid":"u1" and "access_token":"t". If a put
     * throws, the exception is printed and the partly filled object is still returned.
     */
    protected String getThirdLoginParam(String openId, String token) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("openid", openId);
            jsonObject.put("access_token", token);
            jsonObject.put("uuid", Util.getDeviceParams(TWSDK.getInstance().getContext()));
            jsonObject.put("agent_id", CommonFunctionUtils.getAgentId(TWSDK.getInstance().getContext()));
            jsonObject.put("site_id", CommonFunctionUtils.getSiteId(TWSDK.getInstance().getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    protected abstract void login();

    protected abstract void logout();

    protected abstract void exit();

    protected abstract void pay(TWPayParams param);

    public void initSDK(TWSDKParams param) {
        parseSDKParams(param);
        Log.i("eltator", "f init sdk");
        init();
        // Covers a loginSDK call that arrived before initSDK. If initSucc has not run by now,
        // loginSDK calls init again and keeps the flag set.
        if (loginAfterInit) {
            loginSDK();
        }
    }

    public void loginSDK() {
        Log.i("eltator", "f login sdk");
        if (!isInited()) {
            loginAfterInit = true;
            init();
            return;
        } else {
            // With no active network, the call returns without changing state or reporting
            // anything to TWSDK.
            if (isNetworkAvailable(TWSDK.getInstance().getContext())) {
                // StateLogin is set before the channel login, so isInited stays true while the
                // login is pending; loginSucc then advances to StateLogined.
                state = SDKState.StateLogin;
                login();
            }
        }
    }

    public void logoutSDK() {
        Log.i("eltator", "f logout sdk");
        logout();
    }

    public void paySDK(TWPayParams param) {
        Log.i("eltator", "f pay sdk");
        pay(param);
    }

    protected void initSucc() {
        state = SDKState.StateInited;
        TWSDK.getInstance().onResultByChannel(1, "init success");
        Log.i("eltator", "init success");
        // A login asked for while init was still running follows now.
        if (loginAfterInit) {
            loginAfterInit = false;
            loginSDK();
        }
    }

    /**
     * State is left unchanged, so a later loginSDK still sees the SDK as uninitialized and calls
     * init again.
     */
    protected void initFail() {
        TWSDK.getInstance().onResultByChannel(2, "init fail");
        Log.i("eltator", "init fail");
    }

    protected void loginSucc() {
        state = SDKState.StateLogined;
    }

    protected void logoutSucc() {
        // Dropping back to StateInited makes isLogined false, while further logins skip
        // re-initialization.
        state = SDKState.StateInited;
        TWSDK.getInstance().onResultByChannel(8, "logout success");
    }

    protected void exitSucc() {
        TWSDK.getInstance().onResultByChannel(34, "exit success");
    }

    protected void paySucc() {
        TWSDK.getInstance().onResultByChannel(10, "pay success");
    }

    protected void payCancel() {
        TWSDK.getInstance().onResultByChannel(33, "pay cancel");
    }

    protected void payFail() {
        TWSDK.getInstance().onResultByChannel(11, "pay fail");
    }

    public boolean isLogined() {
        return state.ordinal() >= SDKState.StateLogined.ordinal();
    }

    /**
     * Order matters: isInited and isLogined compare ordinals, so inserting or reordering values
     * changes both checks.
     */
    protected enum SDKState {
        StateDefault,
        StateIniting,
        StateInited,
        StateLogin,
        StateLogined
    }

    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivtyManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivtyManager.getActiveNetworkInfo();
            // A null active network and any exception, such as a missing network-state permission,
            // both produce false.
            if (networkInfo != null && networkInfo.isAvailable()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
