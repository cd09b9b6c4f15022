/*
 * Connects the game to the SDK through a singleton. initSDK stores the game's SDKCallBack and
 * activity, and later calls report through that callback. sdkLogout, sdkExit and sdkPay use
 * callBack without a null check, so initSDK must run first; startGameCenter likewise needs the
 * stored activity. Paying is two steps: create_order on the server, then Billing with the returned
 * order id. Lifecycle hooks forward to FloatView and the permission helper.
 */
package com.obmenia.connect;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.nbx.permission.NbxPermissionUtils;
import com.obmenia.BeSdk;
import com.obmenia.DoMain;
import com.obmenia.OAIDObserver;
import com.obmenia.PayParams;
import com.obmenia.SDKCallBack;
import com.obmenia.UserExtraData;
import com.obmenia.sdk.LoginControl;
import com.obmenia.sdk.activity.CommonWebActivity;
import com.obmenia.sdk.dialog.LoginDialog_tencent;
import com.obmenia.sdk.floatView.FloatView;
import com.obmenia.sdk.log.Log;
import com.obmenia.sdk.net.http.CallBackAdapter;
import com.obmenia.sdk.net.service.BaseService;
import com.obmenia.sdk.net.status.BaseInfo;
import com.obmenia.sdk.utils.CommonUtils;
import com.obmenia.sdk.utils.HttpUtils;
import com.obmenia.sdk.utils.SPUtils;

import java.util.Map;

import standin.Billing;
import standin.OaidProvider;

public class ConnectSDK {
    /**
     * Set only when the DoMain check finishes; false until then and after a failed check.
     */
    public static boolean isInit = false;
    private static final ConnectSDK INSTANCE = new ConnectSDK();
    private SDKCallBack callBack;
    private Activity activity;

    public static ConnectSDK getInstance() {
        return INSTANCE;
    }

    public static boolean isOfficial() {
        return true;
    }

    /** the device OAID (from its provider) for later requests, then to the observer */
    public static void registerOAIDObserver(Context context, OAIDObserver observer) {
        // The OAID is stored in BaseInfo before the observer runs, so the observer and later
        // requests see the same value.
        BaseInfo.gOAId = OaidProvider.getOAID(context);
        observer.onOAID(BaseInfo.gOAId);
    }

    public SDKCallBack getSDKCallBack() {
        return callBack;
    }

    /** the game activity the SDK was started with */
    public Activity getActivity() {
        return activity;
    }

    /** fetches the domain config (DoMain), then reports init 1, or 2 when it failed */
    public void initSDK(Activity activity, Bundle bundle, final SDKCallBack listener) {
        // The callback and activity are stored before DoMain.check, so they are ready whether the
        // check finishes at once or later.
        callBack = listener;
        this.activity = activity;
        DoMain.check(activity, new DoMain.IDomainCallback() {
            @Override
            public void onFinish(boolean flag) {
                // Reports 1 or 2 to match the SDKCallBack init codes. With a null listener nothing
                // is reported, but isInit is still set.
                isInit = flag;
                if (listener != null) {
                    listener.onInitResult(flag ? 1 : 2, flag ? "init success" : "init fail");
                }
            }
        });
    }

    /** the login dialog of the Tencent channel (meta-data buer_ISTENCENT), else LoginControl's login */
    public void sdkLogin(Activity activity) {
        // Meta-data buer_ISTENCENT set to true opens LoginDialog_tencent; otherwise LoginControl
        // logs in with the channel id in BaseInfo.
        if (CommonUtils.getBooleanFromMateData(activity, "buer_ISTENCENT")) {
            new LoginDialog_tencent().show(activity.getFragmentManager(), "logindialog");
        } else {
            LoginControl.getInstance().login(activity, BaseInfo.gChannelId);
        }
    }

    public void sdkLogout(Activity activity) {
        // Clears the session so getUser returns null and onResume stops showing the float view. It
        // also turns auto-login off before reporting code 8.
        BaseInfo.gSessionObj = null;
        FloatView.getInstance().onDestroyFloatView();
        SPUtils.put(activity, "isautologin", false);
        callBack.onLogoutResult(8, "logout success");
    }

    public void sdkExit(Activity activity) {
        // Exit reports true and cancel reports false. Closing the dialog another way, such as with
        // back, reports neither.
        new AlertDialog.Builder(activity).setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onExitResult(true);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onExitResult(false);
                    }
                }).show();
    }

    /** the role data to the server */
    public void reportBe(Activity activity, UserExtraData data) {
        // Sends every UserExtraData field to report_role. Success is only logged; failures go to
        // CallBackAdapter's own onError.
        HttpUtils.getInstance().postBASE_URL()
                .addDo("report_role")
                .addParams("dataType", data.getDataType())
                .addParams("additionalParameters", data.getAdditionalParameters())
                .addParams("eventType", data.getEventType())
                .addParams("serverID", data.getServerID())
                .addParams("serverName", data.getServerName())
                .addParams("roleID", data.getRoleID())
                .addParams("roleName", data.getRoleName())
                .addParams("roleLevel", data.getRoleLevel())
                .addParams("moneyNum", data.getMoneyNum())
                .addParams("roleCreateTime", data.getRoleCreateTime())
                .addParams("guildId", data.getGuildId())
                .addParams("guildName", data.getGuildName())
                .addParams("guildLevel", data.getGuildLevel())
                .addParams("guildLeader", data.getGuildLeader())
                .addParams("power", data.getPower())
                .addParams("occupationId", data.getOccupationId())
                .addParams("occupationName", data.getOccupationName())
                .addParams("sex", data.getSex())
                .addParams("vip", data.getVip())
                .addParams("roleGradeDesc", data.getRoleGradeDesc())
                .addParams("roleGradeUTime", data.getRoleGradeUTime())
                .addParams("balance", data.getBalance())
                .addParams("totalPayAmount", data.getTotalPayAmount())
                .addParams("totalOnlineTime", data.getTotalOnlineTime())
                .build()
                .execute(new CallBackAdapter<Map>(Map.class) {
                    @Override
                    protected void onNext(Map result) {
                        Log.i("report role ok");
                    }
                });
    }

    /** creates the order on the server, then the billing service takes the payment */
    public void sdkPay(final Activity activity, final PayParams params) {
        // Sends all PayParams fields to create_order behind a "下单中" progress dialog.
        HttpUtils.getInstance().postBASE_URL()
                .addDo("create_order")
                .addParams("buyNum", params.getBuyNum())
                .addParams("coinNum", params.getCoinNum())
                .addParams("extension", params.getExtension())
                .addParams("price", params.getPrice())
                .addParams("productId", params.getProductId())
                .addParams("productName", params.getProductName())
                .addParams("productDesc", params.getProductDesc())
                .addParams("roleId", params.getRoleId())
                .addParams("roleName", params.getRoleName())
                .addParams("serverId", params.getServerId())
                .addParams("serverName", params.getServerName())
                .addParams("vip", params.getVip())
                .isShowprogressDia(activity, true, "下单中")
                .build()
                .execute(new CallBackAdapter<Map>(Map.class) {
                    @Override
                    protected void onNext(Map result) {
                        // Reads info.order_id from the answer, e.g. {"info":{"order_id":"A1"}}
                        // gives "A1". A missing order_id becomes the text "null".
                        String orderId = String.valueOf(((Map) result.get("info")).get("order_id"));
                        Billing.pay(activity, orderId, params.getPrice(), new Billing.Callback() {
                            @Override
                            public void onResult(int code, String msg) {
                                // Billing's code and message go to the game unchanged, together
                                // with the original params.
                                callBack.onPayResult(code, msg, params);
                            }
                        });
                    }

                    @Override
                    protected void onError(int ret, String msg, String requestId) {
                        // The default error handling runs first, then the game gets pay code 11
                        // with the server message.
                        super.onError(ret, msg, requestId);
                        callBack.onPayResult(11, msg, params);
                    }
                });
    }

    public void startGameCenter() {
        // Opens the shared web activity on COMMON_DOMAIN_FACE plus "/html/gamecenter.html", using
        // the activity stored by initSDK.
        activity.startActivity(new Intent(activity, CommonWebActivity.class)
                .putExtra("url", BaseService.COMMON_DOMAIN_FACE + "/html/gamecenter.html"));
    }

    public void onStart(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    /** the float view comes back when it is wanted and a user is logged in */
    public void onResume(Activity activity) {
        // The float view is shown only if BaseInfo asks for it and a user is logged in.
        if (BaseInfo.isShowFloatView && BeSdk.getInstance().getUser() != null) {
            FloatView.getInstance().showFloatView();
        }
    }

    public void onNewIntent(Intent intent) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
        FloatView.getInstance().onDestroyFloatView();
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
        // Forwards the permission answer so NbxPermissionUtils can finish the request it started.
        NbxPermissionUtils.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
