package com.eltator.ui;

import android.app.Activity;
import android.view.View;
import com.eltator.game.sdk.TWPayParams;
import com.eltator.gamesdk.net.model.AnnouncementBean;
import com.eltator.gamesdk.net.model.AntiOauthContent;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.net.model.TWOrder;
import com.eltator.gamesdk.net.model.TwUser;
import com.eltator.gamesdk.net.model.VersionUpdateBean;
import com.eltator.game.sdk.plugin.PluginListener;

// SKELETON: placeholder until helper C merges
public class TwUIPlugin extends PluginListener {
    @Override
    public void initBeforeEvent(Activity activity, InitBeforeBean initBeforeBean) {
    }

    @Override
    public void showUserCenterDialog(Activity activity) {
    }

    @Override
    public void showBindPhoneDialog(Activity activity) {
    }

    @Override
    public void showInitFailDialog(Activity activity, int errorCode, String msg, boolean isInit) {
    }

    @Override
    public void showAntiAddictionTips(Activity activity, AntiOauthContent oauthContent, String antiTips) {
    }

    @Override
    public void initFloatView(Activity activity) {
    }

    @Override
    public void showFloatView(Activity activity) {
    }

    @Override
    public void destroyFloatView(Activity activity) {
    }

    @Override
    public void loginOverdue(Activity activity) {
    }

    @Override
    public void showAgreement(Activity activity, InitBeforeBean initBeforeBean) {
    }

    @Override
    public void sdkLogin(Activity activity, String loginType) {
    }

    @Override
    public void thirdSDKLoginSuccessHandle(LoginInfoBean loginInfoBean) {
    }

    @Override
    public void applyPermission(Activity activity, InitBeforeBean initBeforeBean) {
    }

    @Override
    public void showErrorDialogTips(Activity activity, String msg) {
    }

    @Override
    public void showPolicyPermissionRequestTipDialog(Activity activity, String message, String policyUrl, View.OnClickListener cancelClickListener, View.OnClickListener confirmClickListener) {
    }

    @Override
    public void sdkPay(Activity activity, TWPayParams twPayParams, TWOrder extra) {
    }

    @Override
    public void showUpdate(Activity activity, VersionUpdateBean updateDatas) {
    }

    @Override
    public void showAuthenticationDialog(Activity activity, boolean isKF) {
    }

    @Override
    public void showAnnouncement(Activity activity, AnnouncementBean data) {
    }

    @Override
    public void sdkDeleteAccount(Activity activity, TwUser twUser, InitBeforeBean initBeforeBean) {
    }
}
