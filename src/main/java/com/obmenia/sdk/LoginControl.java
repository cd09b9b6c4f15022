/*
 * Runs the SDK's account login on Android. It chooses between a login dialog and an automatic
 * login from stored credentials, posts the login requests and finishes a successful login. login()
 * reads the stored account and password values. When both are present and the "isautologin"
 * preference is set, it goes through initAutoLogin, whose loading popup either submits those
 * credentials or falls back to login(). Otherwise it shows the one-click or SMS login dialog. Each
 * successful password login stores the response in BaseInfo.gSessionObj, then calls
 * startFloatViewService to report it to BeSdk, close the login dialog, start the floating view,
 * show a welcome toast and request permissions.
 */
package com.obmenia.sdk;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obmenia.BeSdk;
import com.obmenia.OauthResp;
import com.obmenia.SDKParams;
import com.obmenia.connect.ConnectSDK;
import com.obmenia.sdk.dialog.BaseDialogFragment;
import com.obmenia.sdk.dialog.RegisterQuickDialog;
import com.obmenia.sdk.dialog.callback.SwiAccountCallBack;
import com.obmenia.sdk.floatView.FloatView;
import com.obmenia.sdk.log.Log;
import com.obmenia.sdk.model.LoginReturn;
import com.obmenia.sdk.model.SDKUser;
import com.obmenia.sdk.model.ThirdLogin;
import com.obmenia.sdk.net.http.CallBackAdapter;
import com.obmenia.sdk.net.status.BaseInfo;
import com.obmenia.sdk.net.utilss.MD5;
import com.obmenia.sdk.onelogin.OneLogin;
import com.obmenia.sdk.popwindows.SwiAccountLoadingPop;
import com.obmenia.sdk.utils.CommonUtils;
import com.obmenia.sdk.utils.HttpUtils;
import com.obmenia.sdk.utils.LoginInfoUtils;
import com.obmenia.sdk.utils.RUtils;
import com.obmenia.sdk.utils.SPUtils;
import com.obmenia.sdk.utils.ToastUtils;
import com.obmenia.sdk.widget.LoadingDialog;
import com.nbx.permission.NbxPermissionUtils;
import com.nbx.permission.NbxStyle;

/**
 * Single shared instance reached through getInstance(); it keeps the agent, site and device
 * identifiers read during the last finished login.
 */
public class LoginControl {

    /**
     * Created lazily by the first getInstance() call and kept in this static field afterwards.
     */
    private static LoginControl mLoginControl = null;
    /**
     * Refreshed from CommonUtils on each startFloatViewService call, as are the two fields below.
     */
    private String mAgentId;
    private String mSiteId;
    private String mDeviceId;

    public static LoginControl getInstance() {
        if (mLoginControl == null) {
            mLoginControl = new LoginControl();
        }
        return mLoginControl;
    }

    /**
     * Private so that instances come only from getInstance().
     */
    private LoginControl() {
    }

    /**
     * Finishes a successful login by reporting results to BeSdk first, then updating the UI.
     * results.getInfo() is dereferenced without a check, so it must be non-null; both callers in
     * this class test it before calling. isSave is handed on to LoginInfoUtils unchanged.
     */
    public void startFloatViewService(final Activity activity, LoginReturn results, String password, boolean isSave, String channelId, boolean isShowAuthentication) {

        BeSdk.getInstance().loginResult(results);

        mAgentId = CommonUtils.getAgentId(activity);
        mSiteId = CommonUtils.getSiteId(activity);
        mDeviceId = CommonUtils.getDeviceParams(activity);

        // The loading dialog and any fragment tagged "logindialog" are closed before the floating
        // view appears; dismissAllowingStateLoss avoids an exception if the activity has already
        // saved its state.
        LoadingDialog.cancelDialogForLoading();
        FragmentManager fm = activity.getFragmentManager();
        BaseDialogFragment dialog = (BaseDialogFragment) fm
                .findFragmentByTag("logindialog");
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }
        // Credentials are written only when both the returned user name and the password are
        // non-empty and ConnectSDK.isOfficial() is true.
        if (!TextUtils.isEmpty(results.getInfo().getUname()) && !TextUtils.isEmpty(password)) {
            //保存用户信息
            Log.e("no write ac");
            if (ConnectSDK.isOfficial()) {
                LoginInfoUtils.addLoginInfoToStorage(activity, results.getInfo().getUname(), password,isSave);
            }
        }
        FloatView.getInstance().startFloatView(activity);
        // The welcome message uses a custom view inflated from a layout looked up by name through
        // RUtils, shown at the top of the screen; for user "abc" the text reads "亲爱的abc,欢迎回来".
        View layout = LayoutInflater.from(activity).inflate(RUtils.addRInfo("layout", "buer_dialog_swiaccountloading"), null);
        TextView textView = layout.findViewById(RUtils.addRInfo("id", "buer_tv_loading_text"));
        textView.setText("亲爱的" + results.getInfo().getUname() + ",欢迎回来");
        Toast toast = new Toast(activity);
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.setView(layout);
        toast.show();
        // The log message checks Ys_wz_0001 for null first and prints "null" instead of throwing.
        Log.e("results.getYs_wz_0001().getLogin() : " + (results.getInfo().getYs_wz_0001() != null
                ? String.valueOf(results.getInfo().getYs_wz_0001().getLogin()) : "null"));
        if (results.getInfo().getYs_wz_0001() != null && results.getInfo().getYs_wz_0001().getLogin() == 1) {
            if (isShowAuthentication) {
            }

        }

        // The permission request comes last, after the login UI has been shown.
        checkPermission(activity);

    }

    /**
     * 检查权限
     */
    private void checkPermission(Activity activity) {
        // The permission dialog style depends on the BUER_PROTOCOL_GUIDELINE SDK parameter: a
        // non-empty value gives SingleDialogDesc, while missing params or an empty value give
        // NoDesc.
        SDKParams sdkParams = BeSdk.getInstance().getSDKParams();
        boolean mIsShowPermissionTips = false;
        if (sdkParams != null && !TextUtils.isEmpty(sdkParams.getString("BUER_PROTOCOL_GUIDELINE"))) {
            mIsShowPermissionTips = true;
        }
        // 权限请求结果回调
        NbxPermissionUtils.getInstance().addOnRequestPermissionsResultListener(new NbxPermissionUtils.OnRequestPermissionsResultListener() {
            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                // Each permission result is forwarded to BeApi with its request code, permissions
                // and grant results as received.
                BeApi.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        });

        // 需要动态配置的权限请求
        NbxPermissionUtils.getInstance().requestPermission(activity, "buer_permission.json", CommonUtils.getBooleanFromMateData(BeSdk.getInstance().getApplication(), "BUER_REQUEST_PERMISSION", true),
                mIsShowPermissionTips ? NbxStyle.SingleDialogDesc : NbxStyle.NoDesc, new NbxPermissionUtils.RequestPermissionCallback() {
                    // The completion callback does nothing, so the login flow does not depend on
                    // the permission outcome.
                    @Override
                    public void onRequestPermissionCallback() {
                    }
                });
    }

    /**
     * Posts a "login" request with a progress dialog and finishes the login on success. context is
     * cast to Activity and psd is read for its length, so a non-Activity context or a null
     * password throws inside the try and is only printed.
     */
    public void startAutoLogin(final Context context, String uname, final String psd, final boolean isInput, final String channelId, String phpsessid) {
        try {

            // 32 位密码按类型 2 提交
            int type = 1;
            // Any other length keeps type 1; a 7-character password such as "secret1" is sent with
            // type "1".
            if (psd.length() == 32) {
                type = 2;
            }
            HttpUtils.getInstance().postBASE_URL()
                    .addDo("login")
                    .addParams("uname", uname)
                    .addParams("pwd", psd)
                    .addParams("phpsessid", phpsessid)
                    .addParams("type", "" + type)
                    .isShowprogressDia((Activity) context, true, "登录中")
                    .build()
                    .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                        @Override
                        protected void onNext(LoginReturn results) {
                            // A response without an info object counts as a failure and only shows
                            // a toast; no auth result is reported to BeSdk in that case.
                            if (results.getInfo() != null) {
                                BaseInfo.gSessionObj = results;
                                //开启悬浮窗
                                if (isInput) {
                                    RegisterQuickDialog.startDialog((Activity) context, results.getInfo().getUname(), psd);
                                }
                                // The save flag comes from the "savepsd" preference, defaulting to
                                // true when never set; passing false as the last argument keeps
                                // isShowAuthentication off on this path.
                                startFloatViewService((Activity) context, results, psd, (Boolean) SPUtils.get(context,"savepsd", true), channelId, false);
                            } else {
                                ToastUtils.toastShow(context, "登录失败,请稍后再试");
                            }
                        }

                        @Override
                        protected void onErrorJavaBean(LoginReturn loginReturn) {

                        }

                        @Override
                        protected void onError(int ret, String msg, String requestId) {
                            // After the base handling, the server's code and message are shown in
                            // a dialog and BeSdk receives auth result 5 with an empty SDKUser.
                            super.onError(ret, msg, requestId);
                            BeSdk.showCommonDialog((Activity) context, ret, msg);
                            BeSdk.getInstance().onAuthResult(5, "UserInfo is Empty caused by " + msg, new SDKUser(), true);
                        }
                    });
        } catch (Exception e) {
            // Only printed; the caller gets no callback when the request fails before it is sent.
            e.printStackTrace();
        }
    }


    //登录逻辑
    public void login(final Activity activity, final String channelId) {
        // The floating view is torn down before any login path starts, so a previous session's
        // view does not stay visible during a new login.
        FloatView.getInstance().onDestroyFloatView();
        if (activity != null && !activity.isFinishing()) {
            // Credentials are string values looked up by key through RUtils; if either is empty
            // the user must log in by hand, whatever the auto-login flag says.
            String uname = RUtils.getStringKeyForValue(activity, "buer_account");
            String psd = RUtils.getStringKeyForValue(activity, "buer_password");
            if (TextUtils.isEmpty(uname) || TextUtils.isEmpty(psd)) {
                Log.i("手动登录");
                showPhoneLginDialog(activity);
                return;
            }
            // With both credentials present, the "isautologin" preference, which defaults to
            // false, chooses between automatic login and the login dialog.
            boolean isautologin = (boolean) SPUtils.get(activity, "isautologin", false);
            if (isautologin) {
                Log.i("自动登录");
                initAutoLogin(activity, channelId);
            } else {
                showPhoneLginDialog(activity);
            }
        } else {
            Log.i("activity is null or isFinishing");
        }
    }


    /**
     * 手机短信登录框
     */
    public void showPhoneLoginByCode(Activity activity) {
        Log.e("手机短信登录");
        FragmentManager fm = activity.getFragmentManager();
        BaseDialogFragment loginByPhoneCodedialog = (BaseDialogFragment) fm
                .findFragmentByTag("loginByPhoneCodeDialog");

        // Nothing happens when a fragment tagged "loginByPhoneCodeDialog" already exists, so
        // repeated calls do not stack dialogs.
        if (loginByPhoneCodedialog == null) {
            try {
                // The dialog class is loaded by name; if it cannot be found or instantiated, the
                // exception is only logged and no dialog is shown.
                loginByPhoneCodedialog = (BaseDialogFragment) Class
                        .forName("com.obmenia.sdk.login.dialog.LoginByPhoneCodeDialog")
                        .newInstance();
                if (loginByPhoneCodedialog != null
                        && !loginByPhoneCodedialog.isAdded()
                        && !loginByPhoneCodedialog.isVisible()
                        && !loginByPhoneCodedialog.isRemoving()) {
                    // commitAllowingStateLoss lets the add go ahead even after the activity saved
                    // its state, at the cost of the transaction being lost if that state is later
                    // restored.
                    fm.beginTransaction()
                            .add(loginByPhoneCodedialog, "loginByPhoneCodeDialog")
                            .commitAllowingStateLoss();
                }
            } catch (Exception ignored) {
                Log.e("ignored : " + ignored);
            }
        }
    }

    /**
     * 进入sdk 登录框
     */
    public void showPhoneLginDialog(Activity activity) {
        // Non-empty BUER_ONELOGIN_APPID metadata selects one-click login behind a loading dialog;
        // otherwise this falls back to the same tag-checked SMS-code dialog that
        // showPhoneLoginByCode builds.
        if (!TextUtils.isEmpty(CommonUtils.getStringFromMateData(activity, "BUER_ONELOGIN_APPID"))) {
            Log.e("一键登录");
            LoadingDialog.showDialogForLoading(activity, "加载中", true);
            OneLogin.getInstance().startOneLogin(activity);
        } else {
            Log.e("手机短信登录");
            FragmentManager fm = activity.getFragmentManager();
            BaseDialogFragment loginByPhoneCodedialog = (BaseDialogFragment) fm
                    .findFragmentByTag("loginByPhoneCodeDialog");
            if (loginByPhoneCodedialog == null) {
                try {
                    loginByPhoneCodedialog = (BaseDialogFragment) Class
                            .forName("com.obmenia.sdk.login.dialog.LoginByPhoneCodeDialog")
                            .newInstance();
                    if (loginByPhoneCodedialog != null
                            && !loginByPhoneCodedialog.isAdded()
                            && !loginByPhoneCodedialog.isVisible()
                            && !loginByPhoneCodedialog.isRemoving()) {
                        fm.beginTransaction()
                                .add(loginByPhoneCodedialog, "loginByPhoneCodeDialog")
                                .commitAllowingStateLoss();
                    }
                } catch (Exception ignored) {
                    Log.e("ignored : " + ignored);
                }
            }
        }
    }

    /**
     * 快速注册框
     */
    public void showRegFastDialog(Activity activity) {
        FragmentManager fm = activity.getFragmentManager();
        BaseDialogFragment regFastdialog = (BaseDialogFragment) fm
                .findFragmentByTag("registerQuickDialog");
        if (regFastdialog == null) {
            try {
                // The class loaded here is in the login.dialog package, not the imported
                // dialog.RegisterQuickDialog that startAutoLogin opens.
                regFastdialog = (BaseDialogFragment) Class
                        .forName("com.obmenia.sdk.login.dialog.RegisterQuickDialog")
                        .newInstance();
                if (regFastdialog != null
                        && !regFastdialog.isAdded()
                        && !regFastdialog.isVisible()
                        && !regFastdialog.isRemoving()) {
                    fm.beginTransaction()
                            .add(regFastdialog, "registerQuickDialog")
                            .commitAllowingStateLoss();
                }

            } catch (Exception ignored) {
                Log.e("ignored : " + ignored);
            }
        }
    }

    /**
     * 选择账号登录
     */
    public void showSelectAccDialog(Activity activity) {
        FragmentManager fm = activity.getFragmentManager();
        BaseDialogFragment selectAccDialog = (BaseDialogFragment) fm.findFragmentByTag("selectAccDialog");
        if (selectAccDialog == null) {
            try {
                selectAccDialog = (BaseDialogFragment) Class
                        .forName("com.obmenia.sdk.login.dialog.SelectAccDialog")
                        .newInstance();
                // A non-cancelable DialogFragment cannot be closed by the back key or an outside
                // touch, so the user must pick an account through the dialog itself.
                selectAccDialog.setCancelable(false);
                if (selectAccDialog != null && !selectAccDialog.isAdded() && !selectAccDialog.isVisible() && !selectAccDialog.isRemoving()) {
                    fm.beginTransaction().add(selectAccDialog, "selectAccDialog").commitAllowingStateLoss();
                }
            } catch (Exception ignored) {
                Log.e("ignored : " + ignored);
            }
        }
    }


    private void initAutoLogin(final Activity activity, final String channelId) {
        // Without a network the user only sees a toast; no popup is shown and no request is made.
        if (!CommonUtils.isNetWorkAvailable(activity)) {
            ToastUtils.toastShow(activity, "网络异常,请检查连接状态或稍后再试");
            return;
        }
        // The popup's callback chooses the path: timeOutLogin submits the stored credentials,
        // while swiAccount abandons auto login and returns to the manual flow.
        SwiAccountLoadingPop swiAccountLoadingPop = new SwiAccountLoadingPop(activity);
        swiAccountLoadingPop.setswiAccountCallBack(new SwiAccountCallBack() {
            @Override
            public void timeOutLogin() {
                // Credentials are read again when the callback fires, so the request sends
                // whatever values are stored at that moment. Unlike startAutoLogin, no phpsessid
                // is sent and no progress dialog is shown.
                String uname = RUtils.getStringKeyForValue(activity, "buer_account");
                final String psd = RUtils.getStringKeyForValue(activity, "buer_password");
                // 32 位密码按类型 2 提交
                int type = 1;
                if (psd.length() == 32) {
                    type = 2;
                }
                HttpUtils.getInstance()
                        .postBASE_URL()
                        .addDo("login")
                        .addParams("uname", uname)
                        .addParams("pwd", psd)
                        .addParams("type", "" + type)
                        .build()
                        .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                            @Override
                            protected void onNext(LoginReturn results) {
                                if (results.getInfo() != null) {
                                    BaseInfo.gSessionObj = results;
                                    //开启悬浮窗
                                    LoginControl.getInstance().startFloatViewService(activity, results, psd, true, channelId, true);
                                } else {
                                    ToastUtils.toastShow(activity, "登录失败,请稍后再试");
                                }
                            }

                            @Override
                            protected void onErrorJavaBean(LoginReturn loginReturn) {

                            }

                            @Override
                            protected void onError(int ret, String msg, String requestId) {
                                super.onError(ret, msg, requestId);
                                // Failure reporting matches startAutoLogin: an error dialog, then
                                // auth result 5 with an empty SDKUser.
                                BeSdk.showCommonDialog(activity, ret, msg);
                                BeSdk.getInstance().onAuthResult(5, "UserInfo is Empty caused by " + msg, new SDKUser(), true);

                            }
                        });
            }

            @Override
            public void swiAccount() {
                FloatView.getInstance().onDestroyFloatView();
                // Clearing "isautologin" before calling login() makes login() show the login
                // dialog instead of entering auto login again.
                SPUtils.put(activity, "isautologin", false);
                // When the buer_ISTENCENT metadata flag is true, login() is skipped, so switching
                // only removes the floating view and clears the flag.
                if (!CommonUtils.getBooleanFromMateData(activity, "buer_ISTENCENT")) {
                    login(activity, channelId);
                }
            }
        });
        swiAccountLoadingPop.setOutsideTouchable(false);
        swiAccountLoadingPop.showPop();

    }


    /**
     * Exchanges an OAuth open id for an SDK session through the third-login URL. Any login type
     * other than 258 is sent as "wechat".
     */
    public void ThirdLogin(final Context context, OauthResp oauthResp) {
        String openid = oauthResp.getOpenId();
        String loginType;
        // 258 为 QQ 登录
        if (oauthResp.getLoginType() == 258) {
            loginType = "qq";
        } else {
            loginType = "wechat";
        }
        // The sign is a double MD5: for open id "abc" with QQ, the inner hash is taken over
        // "abcqq" and the outer one over that hex digest followed by the salt string.
        String loginSign = MD5.getMD5String(MD5.getMD5String(openid + loginType) + "YOUR_LOGIN_SIGN_SALT");
        HttpUtils.getInstance().postTHIRD_LOGIN_URL().addParams("openId", openid).addParams("loginType", loginType).addParams("loginSign", loginSign)
                .build()
                .execute(new CallBackAdapter<ThirdLogin>(ThirdLogin.class) {
                    @Override
                    protected void onNext(ThirdLogin thirdLogin) {
                        // Unlike password login, success only stores the session and reports it to
                        // BeSdk; no floating view, toast or permission request follows, and errors
                        // fall to CallBackAdapter's own handling.
                        BaseInfo.gSessionObj = thirdLogin;
                        BeSdk.getInstance().loginResult(thirdLogin);
                    }
                });
    }

}
