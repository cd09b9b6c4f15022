/*
 * Declares the screens and flows a UI plugin must supply. TWSDK calls SDKPlugin methods of the
 * same names in these cases: initBeforeEvent and applyPermission after the init_before request
 * succeeds, showInitFailDialog when it fails, and showFloatView after a login with the default
 * adapter. TWUserAdapter calls sdkLogin, sdkPay and destroyFloatView.
 */
package com.eltator.game.sdk.plugin;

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

/**
 * The TW UI plugin: every screen the platform shows. The plugin's results go to
 * pluginResultListener.
 */
public abstract class PluginListener {
    /**
     * Assigned from outside this class; no setter or null check is declared here.
     */
    public PluginResultListener pluginResultListener;

    public abstract void initBeforeEvent(Activity activity, InitBeforeBean initBeforeBean);

    public abstract void showUserCenterDialog(Activity activity);

    public abstract void showBindPhoneDialog(Activity activity);

    /**
     * isInit marks a failure during init; TWSDK passes true after init_before fails.
     */
    public abstract void showInitFailDialog(Activity activity, int errorCode, String msg, boolean isInit);

    public abstract void showAntiAddictionTips(Activity activity, AntiOauthContent oauthContent, String antiTips);

    public abstract void initFloatView(Activity activity);

    public abstract void showFloatView(Activity activity);

    public abstract void destroyFloatView(Activity activity);

    public abstract void loginOverdue(Activity activity);

    public abstract void showAgreement(Activity activity, InitBeforeBean initBeforeBean);

    public abstract void sdkLogin(Activity activity, String loginType);

    /**
     * TwConnectSDK's helper calls the SDKPlugin method of this name with the session that
     * third_login returns.
     */
    public abstract void thirdSDKLoginSuccessHandle(LoginInfoBean loginInfoBean);

    public abstract void applyPermission(Activity activity, InitBeforeBean initBeforeBean);

    public abstract void showErrorDialogTips(Activity activity, String msg);

    public abstract void showPolicyPermissionRequestTipDialog(Activity activity, String message, String policyUrl, View.OnClickListener cancelClickListener, View.OnClickListener confirmClickListener);

    /**
     * Gets the game's params together with the server order made by TWUserAdapter.pay, so on that
     * path it runs only after the order request succeeds.
     */
    public abstract void sdkPay(Activity activity, TWPayParams twPayParams, TWOrder extra);

    public abstract void showUpdate(Activity activity, VersionUpdateBean updateDatas);

    public abstract void showAuthenticationDialog(Activity activity, boolean isKF);

    public abstract void showAnnouncement(Activity activity, AnnouncementBean data);

    public abstract void sdkDeleteAccount(Activity activity, TwUser twUser, InitBeforeBean initBeforeBean);
}
