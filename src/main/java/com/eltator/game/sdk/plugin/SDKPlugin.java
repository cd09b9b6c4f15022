/*
 * Singleton facade that hands UI-related SDK calls to a PluginListener obtained from PluginFactory
 * for TYPE_UI. Because SDKPlugin itself extends PluginListener, callers can use it wherever that
 * type is expected while the real work happens in the plugin. init must succeed before any other
 * instance method, since every override and both result-listener accessors dereference the
 * delegate without a null check. The result listener lives on the delegate, so what is set here is
 * exactly what the UI plugin reads.
 */
package com.eltator.game.sdk.plugin;

import android.app.Activity;
import android.view.View;

import com.eltator.game.sdk.PluginFactory;
import com.eltator.game.sdk.TWPayParams;
import com.eltator.gamesdk.net.model.AnnouncementBean;
import com.eltator.gamesdk.net.model.AntiOauthContent;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.net.model.TWOrder;
import com.eltator.gamesdk.net.model.TwUser;
import com.eltator.gamesdk.net.model.VersionUpdateBean;

public class SDKPlugin extends PluginListener {

    /**
     * UI plugin delegate. It stays null until init succeeds, and until then every method below
     * throws NullPointerException.
     */
    private PluginListener mPluginListener;

    /**
     * Returns the instance built by SInstanceHolder. The holder class is initialized only on first
     * use, so creation is lazy, and the JVM's class initialization makes it happen once even
     * across threads.
     */
    public static SDKPlugin getInstance() {
        return SInstanceHolder.sInstance;
    }

    /**
     * A delegate is requested from PluginFactory only while none is held, so repeated calls reuse
     * the first one. If the factory returns null, the method throws and leaves the field null, so
     * a later call tries again.
     */
    public void init() {
        //获取ui插件
        if (mPluginListener == null)
            mPluginListener = (PluginListener) PluginFactory.getInstance().initPlugin(PluginFactory.TYPE_UI);
        if (mPluginListener == null)
            throw new NullPointerException("UI插件反射生成失败");
    }

    /**
     * Reads the field on the delegate, not the pluginResultListener this class inherits, so the
     * inherited field is never touched by these accessors.
     */
    public PluginResultListener getPluginResultListener() {
        return mPluginListener.pluginResultListener;
    }

    public void setPluginResultListener(PluginResultListener pluginResultListener) {
        mPluginListener.pluginResultListener = pluginResultListener;
    }

    /**
     * Each override from here down passes its arguments unchanged to the UI plugin and adds no
     * logic, checks or threading of its own.
     */
    @Override
    public void initBeforeEvent(Activity activity, InitBeforeBean initBeforeBean) {
        mPluginListener.initBeforeEvent(activity, initBeforeBean);
    }

    @Override
    public void showUserCenterDialog(Activity activity) {
        mPluginListener.showUserCenterDialog(activity);
    }

    @Override
    public void showBindPhoneDialog(Activity activity) {
        mPluginListener.showBindPhoneDialog(activity);
    }

    @Override
    public void showInitFailDialog(final Activity activity, int errorCode, String msg, boolean isInit) {
        mPluginListener.showInitFailDialog(activity, errorCode, msg, isInit);
    }

    @Override
    public void showAntiAddictionTips(Activity activity, AntiOauthContent oauthContent, String antiTips) {
        mPluginListener.showAntiAddictionTips(activity, oauthContent, antiTips);
    }

    @Override
    public void initFloatView(Activity activity) {
        mPluginListener.initFloatView(activity);
    }

    @Override
    public void showFloatView(Activity activity) {
        mPluginListener.showFloatView(activity);
    }

    @Override
    public void destroyFloatView(Activity activity) {
        mPluginListener.destroyFloatView(activity);
    }

    @Override
    public void loginOverdue(Activity activity) {
        mPluginListener.loginOverdue(activity);
    }

    @Override
    public void showAgreement(Activity activity, InitBeforeBean initBeforeBean) {
        mPluginListener.showAgreement(activity, initBeforeBean);
    }

    /**
     * The login type string is forwarded as given, with no validation here.
     */
    @Override
    public void sdkLogin(Activity activity, String  loginType) {
        mPluginListener.sdkLogin(activity,loginType);
    }

    @Override
    public void thirdSDKLoginSuccessHandle(LoginInfoBean loginInfoBean) {
        mPluginListener.thirdSDKLoginSuccessHandle(loginInfoBean);
    }

    @Override
    public void applyPermission(Activity activity, InitBeforeBean initBeforeBean) {
        mPluginListener.applyPermission(activity,initBeforeBean);
    }

    @Override
    public void showErrorDialogTips(Activity activity, String msg) {
        mPluginListener.showErrorDialogTips(activity,msg);
    }

    @Override
    public void showPolicyPermissionRequestTipDialog(Activity activity, String message, String policyUrl, View.OnClickListener cancelClickListener, View.OnClickListener confirmClickListener) {
        mPluginListener.showPolicyPermissionRequestTipDialog(activity,message,policyUrl,cancelClickListener,confirmClickListener);
    }

    @Override
    public void sdkPay(Activity activity, TWPayParams twPayParams, TWOrder extra) {
        mPluginListener.sdkPay(activity,twPayParams,extra);
    }

    @Override
    public void showUpdate(Activity activity, VersionUpdateBean updateDatas) {
        mPluginListener.showUpdate(activity,updateDatas);
    }

    @Override
    public void showAuthenticationDialog(Activity activity, boolean isKF) {
        mPluginListener.showAuthenticationDialog(activity,isKF);
    }

    @Override
    public void showAnnouncement(Activity activity, AnnouncementBean data) {
        mPluginListener.showAnnouncement(activity,data);
    }

    /**
     * The account, the activity and the init data all go straight to the plugin.
     */
    @Override
    public void sdkDeleteAccount(Activity activity, TwUser twUser, InitBeforeBean initBeforeBean) {
        mPluginListener.sdkDeleteAccount(activity,twUser,initBeforeBean);
    }

    /**
     * The holder idiom: sInstance is created when this nested class is first referenced, which
     * happens only inside getInstance.
     */
    private static final class SInstanceHolder {
        static final SDKPlugin sInstance = new SDKPlugin();
    }

}
