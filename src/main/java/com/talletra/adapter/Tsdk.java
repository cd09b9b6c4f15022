/*
 * Binds the BaseChannelSdk flow to the BeApi channel SDK through a lazily created singleton. init
 * installs an activity callback that forwards lifecycle events to BeApi, then initSdk registers
 * one SDKCallBack that turns BeApi result codes into the base class hooks. Init code 1 leads to
 * initSucc and any deferred login, and login code 4 builds the third-party login JSON and reports
 * it to TWSDK. Pay, logout and exit results map onto the matching success, failure and cancel
 * hooks. login, logout, pay, exit and submitExtraData convert the game's TW types into BeApi
 * calls, passing the current TWSDK activity.
 */
package com.talletra.adapter;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.obmenia.AuthenticationCallback;
import com.obmenia.PayParams;
import com.obmenia.SDKCallBack;
import com.obmenia.UserExtraData;
import com.obmenia.sdk.BeApi;
import com.obmenia.sdk.model.ExtensionBean;
import com.obmenia.sdk.model.FcmData;
import com.obmenia.sdk.model.SDKUser;
import com.eltator.game.sdk.TWActivityCallback;
import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TWSDKParams;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.game.sdk.connect.TwConnectSDK;

public class Tsdk extends BaseChannelSdk {
    private static Tsdk mInstance;
    private String[] mPermissionGroup = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    private Tsdk() {
    }

    /**
     * Creates the instance on the first call. Every later call, including those from
     * ChannelUserAdapter, returns the same object and so shares its state and loginAfterInit flag.
     */
    public static Tsdk getInstance() {
        if (mInstance == null) {
            mInstance = new Tsdk();
        }
        return mInstance;
    }

    private void initSdk() {
        // The second argument is passed as null. Every result from BeApi arrives through this
        // callback, which drives the base class hooks.
        BeApi.getInstance().initSDK(TWSDK.getInstance().getContext(), null, new SDKCallBack() {
            @Override
            public void onInitResult(int code, String msg) {
                // Only code 1 counts as success. Other codes are logged without calling initFail,
                // so the state stays uninitialized and a later loginSDK calls init again.
                if (code == 1) {
                    initSucc();
                }
                Log.i("eltator", "init " + code + "," + msg);
            }

            @Override
            public void onLoginResult(int code, String msg, SDKUser sdkUser) {
                // Code 4 with a non-null user is a successful login: the channel's user id and
                // token are wrapped by getThirdLoginParam and handed to TWSDK before the state
                // becomes StateLogined. Other codes leave the state as loginSDK set it.
                if (code == 4 && sdkUser != null) {
                    String userID = sdkUser.getUserID();
                    String token = sdkUser.getToken();
                    String thirdLoginParam = getThirdLoginParam(userID, token);
                    TWSDK.getInstance().onLoginResult(thirdLoginParam, "");
                    loginSucc();
                }
                Log.i("eltator", "login " + code + "," + msg);
            }

            @Override
            public void onPayResult(int code, String msg, PayParams payParams) {
                Log.i("eltator", "pay " + code + "," + msg);
                // BeApi codes 10, 11 and 33 map to paySucc, payFail and payCancel, which report
                // those same numbers to TWSDK; any other code is only logged.
                switch (code) {
                    case 10:
                        paySucc();
                        break;
                    case 11:
                        payFail();
                        break;
                    case 33:
                        payCancel();
                        break;
                }
            }

            @Override
            public void onExitResult(boolean exit) {
                // exitSucc is reported for both values of exit.
                exitSucc();
            }

            @Override
            public void onLogoutResult(int code, String msg) {
                // Only code 8 resets the state to StateInited and reports logout; other codes are
                // only logged.
                if (code == 8) {
                    logoutSucc();
                }
                Log.i("eltator", "logout " + code + "," + msg);
            }

            @Override
            public void onExtension(ExtensionBean extensionBean) {

            }
        });
        // Requested right after initSDK. On success, the adult flag and age from BeApi are stored
        // in TwConnectSDK's authentication bean; onFail leaves that bean untouched.
        BeApi.getInstance().authentication(new AuthenticationCallback() {
            @Override
            public void onSuccess(FcmData.FcmDataInfo fcmData) {
                TwConnectSDK.getInstance().getAuthenticationBean().setCode(fcmData.getAdult());
                TwConnectSDK.getInstance().getAuthenticationBean().setAge(fcmData.getAge());
            }

            @Override
            public void onFail() {

            }
        });
    }

    @Override
    public void init() {
        Log.i("eltator", "s init sdk");
        // Refreshes the activity captured at construction, since TWSDK may hold a different one by
        // now.
        activity = TWSDK.getInstance().getContext();
        // Each call replaces TWSDK's activity callback. It forwards lifecycle, permission, intent,
        // activity result, focus and configuration events to BeApi, while onCreate and
        // onBackPressed do nothing.
        TWSDK.getInstance().setActivityCallback(new TWActivityCallback() {
            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                BeApi.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
            }

            @Override
            public void onCreate(Bundle bundle) {

            }

            @Override
            public void onNewIntent(Intent intent) {
                BeApi.getInstance().onNewIntent(intent);
            }

            @Override
            public void onSaveInstanceState(Bundle outState) {
                BeApi.getInstance().onSaveInstanceState(outState);
            }

            @Override
            public void onStop() {
                BeApi.getInstance().onStop(TWSDK.getInstance().getContext());
            }

            @Override
            public void onStart() {
                BeApi.getInstance().onStart(TWSDK.getInstance().getContext());
            }

            @Override
            public void onResume() {
                BeApi.getInstance().onResume(TWSDK.getInstance().getContext());
            }

            @Override
            public void onRestart() {
                BeApi.getInstance().onRestart(TWSDK.getInstance().getContext());
            }

            @Override
            public void onPause() {
                BeApi.getInstance().onPause(TWSDK.getInstance().getContext());
            }

            @Override
            public void onDestroy() {
                BeApi.getInstance().onDestroy(TWSDK.getInstance().getContext());
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                BeApi.getInstance().onConfigurationChanged(newConfig);
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                BeApi.getInstance().onActivityResult(requestCode, resultCode, data);
            }

            @Override
            public void onBackPressed() {

            }

            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
                BeApi.getInstance().onWindowFocusChanged(hasFocus);
            }
        });
        // Called after the forwarding callback is installed; each init call registers a fresh
        // SDKCallBack and authentication request with BeApi.
        initSdk();
    }

    @Override
    public void getParams(TWSDKParams params) {

    }

    @Override
    public void login() {
        Log.i("eltator", "s login sdk");
        // The outcome comes back through onLoginResult registered in initSdk, not through a return
        // value.
        BeApi.getInstance().login(TWSDK.getInstance().getContext());
    }

    @Override
    public void logout() {
        Log.i("eltator", "s logout sdk");
        BeApi.getInstance().logout(TWSDK.getInstance().getContext());
    }

    @Override
    public void pay(TWPayParams params) {
        Log.i("eltator", "twparams" + params.getOrderID());
        PayParams payParams = new PayParams();
        payParams.setBuyNum(params.getBuyNum());
        payParams.setCoinNum(params.getCoinNum());
        // The game's order ID travels in BeApi's extension field; the other fields are copied
        // under matching names.
        payParams.setExtension(params.getOrderID());
        payParams.setPrice(params.getPrice());
        payParams.setProductId(params.getProductId());
        payParams.setProductName(params.getProductName());
        payParams.setProductDesc(params.getProductDesc());
        payParams.setRoleId(params.getRoleId());
        payParams.setRoleName(params.getRoleName());
        payParams.setServerId(params.getServerId());
        payParams.setServerName(params.getServerName());
        payParams.setVip(params.getVip());
        BeApi.getInstance().pay(TWSDK.getInstance().getContext(), payParams);
    }

    @Override
    public void exit() {
        Log.i("eltator", "exit sdk");
        // The outcome arrives in onExitResult, which reports exitSucc either way.
        BeApi.getInstance().exit(TWSDK.getInstance().getContext());
    }

    public void submitExtraData(TWUserExtraData twUserExtraData) {
        UserExtraData bUserExtraData = new UserExtraData();
        bUserExtraData.setDataType(twUserExtraData.getDataType());
        bUserExtraData.setAdditionalParameters(twUserExtraData.getAdditionalParameters());
        bUserExtraData.setEventType(twUserExtraData.getEventType());
        bUserExtraData.setServerID(twUserExtraData.getServerID());
        bUserExtraData.setServerName(twUserExtraData.getServerName());
        bUserExtraData.setRoleID(twUserExtraData.getRoleID());
        bUserExtraData.setRoleName(twUserExtraData.getRoleName());
        bUserExtraData.setRoleLevel(twUserExtraData.getRoleLevel());
        bUserExtraData.setMoneyNum(twUserExtraData.getMoneyNum());
        bUserExtraData.setRoleCreateTime(twUserExtraData.getRoleCreateTime());
        bUserExtraData.setGuildId(twUserExtraData.getGuildId());
        bUserExtraData.setGuildName(twUserExtraData.getGuildName());
        bUserExtraData.setGuildLevel(twUserExtraData.getGuildLevel());
        bUserExtraData.setGuildLeader(twUserExtraData.getGuildLeader());
        bUserExtraData.setPower(twUserExtraData.getPower());
        // Profession id and gender are converted with String.valueOf, so a gender of 1 becomes
        // "1". The profession name goes into BeApi's occupation name.
        bUserExtraData.setOccupationId(String.valueOf(twUserExtraData.getProfessionid()));
        bUserExtraData.setOccupationName(twUserExtraData.getProfession());
        bUserExtraData.setSex(String.valueOf(twUserExtraData.getRoleGender()));
        bUserExtraData.setVip(twUserExtraData.getVip());
        bUserExtraData.setRoleGradeDesc(twUserExtraData.getRoleGradeDesc());
        bUserExtraData.setRoleGradeUTime(twUserExtraData.getRoleGradeUTime());
        bUserExtraData.setBalance(twUserExtraData.getBalance());
        bUserExtraData.setTotalPayAmount(twUserExtraData.getTotalPayAmount());
        bUserExtraData.setTotalOnlineTime(twUserExtraData.getTotalOnlineTime());
        // Sent with the current TWSDK activity; nothing is reported back to the caller.
        BeApi.getInstance().submitExtendData(TWSDK.getInstance().getContext(), bUserExtraData);
    }
}
