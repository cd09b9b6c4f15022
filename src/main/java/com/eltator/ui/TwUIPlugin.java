/*
 * Implements the platform plugin hooks with simple dialogs, a floating button and server calls,
 * and reports channel results through the inherited pluginResultListener. Login starts at
 * sdkLogin, which fetches the init switches before openLogin picks the full or the fast login
 * dialog depending on whether any account is saved. loginOverdue leads back into sdkLogin. The
 * session lives in TwBaseInfo.gSessionObj: loginOverdue and account deletion clear it, and
 * thirdSDKLoginSuccessHandle sets it. Every TwCommomDialog shown here uses the TAG_TIPS fragment
 * tag.
 */
package com.eltator.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.game.sdk.plugin.PluginListener;
import com.eltator.gamesdk.dialog.TwCommomDialog;
import com.eltator.gamesdk.internal.user.TwVerifyAgreementLoginDialog;
import com.eltator.gamesdk.net.model.AnnouncementBean;
import com.eltator.gamesdk.net.model.AntiOauthContent;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.net.model.CheckAccountHasPhoneBean;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.net.model.TWOrder;
import com.eltator.gamesdk.net.model.TwUser;
import com.eltator.gamesdk.net.model.VersionUpdateBean;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.obmenia.sdk.net.http.CallBackAdapter;
import com.u2020.sdk.permissions.Permission;
import com.u2020.sdk.permissions.Permissions;
import com.u2020.sdk.permissions.PermissionsObserver;

import standin.Billing;

/** TW 的 UI 插件（ELTATOR_UI_PLUGIN）：平台的界面，结果交给 pluginResultListener */
public class TwUIPlugin extends PluginListener {
    /**
     * The fragment tags for the full and fast login dialogs; TAG_TIPS is shared by every notice
     * and prompt in this class.
     */
    public static final String TAG_LOGIN = "XGameLoginDialog";
    public static final String TAG_FAST_LOGIN = "XGameFastLoginDialog";
    public static final String TAG_TIPS = "TwTipsDialog";
    /**
     * Null until initFloatView or showFloatView creates it, and null again after destroyFloatView.
     * While non-null it is attached to the activity's content view.
     */
    private Button floatButton;

    @Override
    public void initBeforeEvent(Activity activity, InitBeforeBean initBeforeBean) {
        // Keeps the pre-init answer as JSON under this key and sets XIEYIHTML to the
        // service-agreement URL, so later code can read both.
        SPUtils.put(activity, "initbeforebean数据", JsonUtils.toJson(initBeforeBean));
        BaseService.XIEYIHTML = AgreementTextHelper.getUrl(activity, "服务");
    }

    @Override
    public void showUserCenterDialog(Activity activity) {
        LoginInfoBean bean = TwBaseInfo.gSessionObj.getInfoBean();
        // With a session the notice reads, for example, "账号：abc" then "UID：42" on the next line.
        // Without one it reads "您还未登录".
        tips(activity, bean == null ? "您还未登录" : "账号：" + bean.getData().getUname() + "\nUID：" + bean.getData().getUid());
    }

    @Override
    public void showBindPhoneDialog(Activity activity) {
        LoginInfoBean bean = TwBaseInfo.gSessionObj.getInfoBean();
        // Looks up the bound phone for the current account. When no session exists, a null uname
        // is sent. No onError is overridden here, so failures are left to CallBackAdapter.
        BaseService.post("check_phone").addParams("uname", bean == null ? null : bean.getData().getUname()).build()
                .execute(new CallBackAdapter<CheckAccountHasPhoneBean>(CheckAccountHasPhoneBean.class) {
                    @Override
                    protected void onNext(CheckAccountHasPhoneBean phone) {
                        // The regex keeps the first three and last four of eleven digits, e.g.
                        // 13800001111 becomes 138****1111. A null data field gives the not-bound
                        // notice instead.
                        tips(activity, phone.getData() == null ? "账号未绑定手机"
                                : "已绑定手机：" + phone.getData().getPhone().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
                    }
                });
    }

    @Override
    public void showInitFailDialog(Activity activity, int errorCode, String msg, boolean isInit) {
        // Shows the error code and the message on two lines; isInit does not change the text.
        tips(activity, "初始化失败，错误码：" + errorCode + "\n" + msg);
    }

    @Override
    public void showAntiAddictionTips(Activity activity, AntiOauthContent oauthContent, String antiTips) {
        tips(activity, antiTips);
    }

    @Override
    public void initFloatView(Activity activity) {
        // Created hidden and added on top of the content view; showFloatView makes it visible, and
        // a tap opens the user-center notice.
        floatButton = new Button(activity);
        floatButton.setText("用户中心");
        floatButton.setVisibility(View.GONE);
        floatButton.setOnClickListener(v -> showUserCenterDialog(activity));
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(floatButton);
    }

    @Override
    public void showFloatView(Activity activity) {
        // Creates the button on first use, so showFloatView works without a prior initFloatView.
        if (floatButton == null) {
            initFloatView(activity);
        }
        floatButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void destroyFloatView(Activity activity) {
        // Detaches the button from its parent and drops the reference, so the next showFloatView
        // builds and attaches a new one.
        if (floatButton != null) {
            ((ViewGroup) floatButton.getParent()).removeView(floatButton);
            floatButton = null;
        }
    }

    @Override
    public void loginOverdue(Activity activity) {
        // Clears the session first so nothing keeps using the expired login. The dialog can't be
        // cancelled, and its left-button listener starts sdkLogin with an empty login type.
        TwBaseInfo.gSessionObj.setInfoBean(activity, null);
        new TwCommomDialog().setContent("登录已过期，请重新登录").setShowOneBtn(true).setDiaCancelable(false)
                .setLiftClickListener(v -> sdkLogin(activity, "")).show(activity.getFragmentManager(), TAG_TIPS);
    }

    @Override
    public void showAgreement(Activity activity, InitBeforeBean initBeforeBean) {
        // Runs initBeforeEvent first, so the saved bean and XIEYIHTML are set before the agreement
        // dialog opens.
        initBeforeEvent(activity, initBeforeBean);
        TwVerifyAgreementLoginDialog dialog = new TwVerifyAgreementLoginDialog();
        dialog.setText(initBeforeBean.getData().getUserOnceDetail().getContent(), AgreementTextHelper.getUrl(activity, "服务"), AgreementTextHelper.getUrl(activity, "隐私"));
        dialog.show(activity.getFragmentManager(), TAG_TIPS);
    }

    @Override
    public void sdkLogin(Activity activity, String loginType) {
        //先取登录开关再打开登录框
        BaseService.post("init").addParams("login_type", loginType).build().execute(new CallBackAdapter<InitBean>(InitBean.class) {
            @Override
            protected void onNext(InitBean bean) {
                // Saves the init answer as JSON under INITLOGINDATA before opening the dialog. The
                // error branch opens it anyway, without saving new data.
                SPUtils.put(activity, "INITLOGINDATA", JsonUtils.toJson(bean));
                openLogin(activity);
            }

            @Override
            protected void onError(int ret, String msg, String requestId) {
                openLogin(activity);
            }
        });
    }

    private void openLogin(Activity activity) {
        // With no saved accounts the full LoginDialog opens; otherwise FastLoginDialog opens.
        if (LoginInfoUtils.getLoginInfoFormSDCard(activity).isEmpty()) {
            new LoginDialog().show(activity.getFragmentManager(), TAG_LOGIN);
        } else {
            new FastLoginDialog().show(activity.getFragmentManager(), TAG_FAST_LOGIN);
        }
    }

    @Override
    public void thirdSDKLoginSuccessHandle(LoginInfoBean loginInfoBean) {
        // No activity is passed in, so the TWSDK context is used. The account is saved, the
        // session is set, and only then does LoginCompleteHandler run with type "1".
        Activity activity = TWSDK.getInstance().getContext();
        LoginInfoBean.Data data = loginInfoBean.getData();
        LoginInfoUtils.addLoginInfoToSDCard(activity, data.getUname(), data.getPwd(), true);
        TwBaseInfo.gSessionObj.setInfoBean(activity, loginInfoBean);
        LoginCompleteHandler.getInstance().complete(activity, data.getUname(), data.getPwd(), true, "1",
                data.getCancelResetLogin(), data.getCancelResetMsg(), data.isFcm());
    }

    @Override
    public void applyPermission(Activity activity, InitBeforeBean initBeforeBean) {
        // Requests the phone-state and external-storage permissions one by one through ensureEach.
        new Permissions(activity).ensureEach(new PermissionsObserver() {
            @Override
            public void onNext(Permission permission) {
            }

            @Override
            public void onComplete(String msg) {
            }

            @Override
            public void onGranted() {
            }
        }, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void showErrorDialogTips(Activity activity, String msg) {
        tips(activity, msg);
    }

    @Override
    public void showPolicyPermissionRequestTipDialog(Activity activity, String message, String policyUrl, View.OnClickListener cancelClickListener, View.OnClickListener confirmClickListener) {
        // policyUrl fills both link arguments. Reject runs cancelClickListener and agree runs
        // confirmClickListener.
        new TwCommomDialog().setContent(message).setLinks(policyUrl, policyUrl).setBtnText("拒绝", "同意").setDiaCancelable(false)
                .setLiftClickListener(cancelClickListener).setRightClickListener(confirmClickListener)
                .show(activity.getFragmentManager(), TAG_TIPS);
    }

    @Override
    public void sdkPay(Activity activity, TWPayParams twPayParams, TWOrder extra) {
        // Only the order id and price from extra go to Billing. Its code and message reach
        // pluginResultListener unchanged.
        Billing.pay(activity, extra.getOrderId(), extra.getPrice(), (code, msg) -> pluginResultListener.onResultByChannel(code, msg));
    }

    @Override
    public void showUpdate(Activity activity, VersionUpdateBean updateDatas) {
        // The right button opens the update URL with ACTION_VIEW; no listener is set on the left
        // button here.
        new TwCommomDialog().setContent(updateDatas.getTitle() + "\n" + updateDatas.getContent()).setBtnText("以后再说", "立即更新")
                .setRightClickListener(v -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateDatas.getUrl()))))
                .show(activity.getFragmentManager(), TAG_TIPS);
    }

    @Override
    public void showAuthenticationDialog(Activity activity, boolean isKF) {
        TwConnectSDK.AuthenticationBean bean = TwConnectSDK.getInstance().getAuthenticationBean();
        // Any age above 0 counts as verified, so age 0 gives the not-verified text. isKF appends
        // the customer-service line.
        tips(activity, (bean.getAge() > 0 ? "您已完成实名认证" : "您还未完成实名认证") + (isKF ? "\n如有疑问请联系客服" : ""));
    }

    @Override
    public void showAnnouncement(Activity activity, AnnouncementBean data) {
        tips(activity, data.getTitle() + "\n" + data.getContent());
    }

    @Override
    public void sdkDeleteAccount(Activity activity, TwUser twUser, InitBeforeBean initBeforeBean) {
        // On success it clears the session, removes the account from the saved list, shows a toast
        // and reports code 8. No onError is overridden.
        BaseService.post("delete_account").addParams("uid", twUser.getUid()).build().execute(new CallBackAdapter<BaseDataV2>(BaseDataV2.class) {
            @Override
            protected void onNext(BaseDataV2 data) {
                TwBaseInfo.gSessionObj.setInfoBean(activity, null);
                LoginInfoUtils.removeLoginInfo(activity, twUser.getUname());
                ToastUtils.toastShow(activity, "账号已注销");
                pluginResultListener.onResultByChannel(8, "账号已注销");
            }
        });
    }

    private void tips(Activity activity, String text) {
        // Every notice here is a one-button dialog under TAG_TIPS.
        new TwCommomDialog().setContent(text).setShowOneBtn(true).show(activity.getFragmentManager(), TAG_TIPS);
    }
}
