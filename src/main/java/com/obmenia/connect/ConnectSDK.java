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
        callBack = listener;
        this.activity = activity;
        DoMain.check(activity, new DoMain.IDomainCallback() {
            @Override
            public void onFinish(boolean flag) {
                isInit = flag;
                if (listener != null) {
                    listener.onInitResult(flag ? 1 : 2, flag ? "init success" : "init fail");
                }
            }
        });
    }

    /** the login dialog of the Tencent channel (meta-data buer_ISTENCENT), else LoginControl's login */
    public void sdkLogin(Activity activity) {
        if (CommonUtils.getBooleanFromMateData(activity, "buer_ISTENCENT")) {
            new LoginDialog_tencent().show(activity.getFragmentManager(), "logindialog");
        } else {
            LoginControl.getInstance().login(activity, BaseInfo.gChannelId);
        }
    }

    public void sdkLogout(Activity activity) {
        BaseInfo.gSessionObj = null;
        FloatView.getInstance().onDestroyFloatView();
        SPUtils.put(activity, "isautologin", false);
        if (callBack != null) {
            callBack.onLogoutResult(8, "logout success");
        }
    }

    public void sdkExit(Activity activity) {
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
        HttpUtils.getInstance().postBASE_URL()
                .addDo("report_role")
                .addParams("data_type", data.getDataType())
                .addParams("additional_parameters", data.getAdditionalParameters())
                .addParams("event_type", data.getEventType())
                .addParams("server_id", data.getServerID())
                .addParams("server_name", data.getServerName())
                .addParams("role_id", data.getRoleID())
                .addParams("role_name", data.getRoleName())
                .addParams("role_level", data.getRoleLevel())
                .addParams("money_num", data.getMoneyNum())
                .addParams("role_create_time", data.getRoleCreateTime())
                .addParams("guild_id", data.getGuildId())
                .addParams("guild_name", data.getGuildName())
                .addParams("guild_level", data.getGuildLevel())
                .addParams("guild_leader", data.getGuildLeader())
                .addParams("power", data.getPower())
                .addParams("occupation_id", data.getOccupationId())
                .addParams("occupation_name", data.getOccupationName())
                .addParams("sex", data.getSex())
                .addParams("vip", data.getVip())
                .addParams("role_grade_desc", data.getRoleGradeDesc())
                .addParams("role_grade_utime", data.getRoleGradeUTime())
                .addParams("balance", data.getBalance())
                .addParams("total_pay_amount", data.getTotalPayAmount())
                .addParams("total_online_time", data.getTotalOnlineTime())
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
        HttpUtils.getInstance().postBASE_URL()
                .addDo("create_order")
                .addParams("buy_num", params.getBuyNum())
                .addParams("coin_num", params.getCoinNum())
                .addParams("extension", params.getExtension())
                .addParams("price", params.getPrice())
                .addParams("product_id", params.getProductId())
                .addParams("product_name", params.getProductName())
                .addParams("product_desc", params.getProductDesc())
                .addParams("role_id", params.getRoleId())
                .addParams("role_name", params.getRoleName())
                .addParams("server_id", params.getServerId())
                .addParams("server_name", params.getServerName())
                .addParams("vip", params.getVip())
                .isShowprogressDia(activity, true, "下单中")
                .build()
                .execute(new CallBackAdapter<Map>(Map.class) {
                    @Override
                    protected void onNext(Map result) {
                        String orderId = String.valueOf(((Map) result.get("info")).get("order_id"));
                        Billing.pay(activity, orderId, params.getPrice(), new Billing.Callback() {
                            @Override
                            public void onResult(int code, String msg) {
                                callBack.onPayResult(code, msg, params);
                            }
                        });
                    }

                    @Override
                    protected void onError(int ret, String msg, String requestId) {
                        super.onError(ret, msg, requestId);
                        callBack.onPayResult(11, msg, params);
                    }
                });
    }

    public void startGameCenter() {
        activity.startActivity(new Intent(activity, CommonWebActivity.class)
                .putExtra("url", BaseService.COMMON_DOMAIN_FACE + "/html/gamecenter.html"));
    }

    public void onStart(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    /** the float view comes back when it is wanted and a user is logged in */
    public void onResume(Activity activity) {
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
        NbxPermissionUtils.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
