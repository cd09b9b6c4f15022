/*
 * Sends the login dialog's network requests through BaseService and passes each answer back to the
 * LoginDialog given at construction. The three login paths (one-tap token, phone plus code,
 * account plus password) only build different forms and share the private login(), so success and
 * failure are handled the same way for all of them. init() must run before the agreement and
 * privacy URL getters, because both read the stored activity.
 */
package com.eltator.ui;

import android.app.Activity;

import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.net.model.LoginInfo;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.obmenia.sdk.net.http.CallBackAdapter;
import com.obmenia.sdk.net.http.PostFormBuilder;

import java.util.List;

/** LoginDialog 的请求：验证码、账号、一键登录和保存账号的核对，结果交回对话框 */
public class LoginViewModel {
    private final LoginDialog dialog;
    /**
     * Set only by init(); stays null until then.
     */
    private Activity activity;

    public LoginViewModel(LoginDialog dialog) {
        this.dialog = dialog;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public LoginInfo getLastLoginInfo(Activity activity) {
        // Picks the last used login from the account list that LoginInfoUtils reads from external
        // storage.
        return LoginInfoUtils.getLastLoginInfo(activity, LoginInfoUtils.getLoginInfoFormSDCard(activity));
    }

    public void submitOneLogin(String processId, String token, String authcode) {
        // Posts to one_login with the token and goes through the shared login handling.
        login(BaseService.post("one_login").addParams("token", token));
    }

    public void sendVerifyCode(String phone) {
        BaseService.post("send_code").addParams("phone", phone).build().execute(new CallBackAdapter<BaseDataV2>(BaseDataV2.class) {
            @Override
            protected void onNext(BaseDataV2 data) {
                // A successful send goes to onSendCodeResult. A failure goes to onSendCodeFail
                // with the server code and message, so the dialog can tell the two apart.
                dialog.onSendCodeResult(data);
            }

            @Override
            protected void onError(int ret, String msg, String requestId) {
                dialog.onSendCodeFail(ret, msg);
            }
        });
    }

    public void verifyPhoneLogin(String phone, String code, String sessionId) {
        login(BaseService.post("phone_login").addParams("phone", phone).addParams("code", code).addParams("sessionId", sessionId));
    }

    public String getAgreementUrl() {
        // The "服务" key selects the service-agreement URL, and getPrivacyUrl below uses "隐私".
        return AgreementTextHelper.getUrl(activity, "服务");
    }

    public String getPrivacyUrl() {
        return AgreementTextHelper.getUrl(activity, "隐私");
    }

    public void accountLogin(String account, String password) {
        login(BaseService.post("login").addParams("uname", account).addParams("pwd", password));
    }

    /** 服务器答出保存的账号中仍存在的，交给账号下拉框 */
    public void setSavedAccounts(String accountsJson) {
        // Even when the request fails, initAccountList is still called (with null), so the account
        // dropdown is always set up.
        BaseService.post("accounts").addParams("accounts", accountsJson).build().execute(new CallBackAdapter<Accounts>(Accounts.class) {
            @Override
            protected void onNext(Accounts accounts) {
                dialog.initAccountList(accounts.data);
            }

            @Override
            protected void onError(int ret, String msg, String requestId) {
                dialog.initAccountList(null);
            }
        });
    }

    /**
     * Every login path ends here. On success the bean goes to onLoginSuccess with true. On failure
     * a server-supplied error dialog wins over the plain code-and-message error.
     */
    private void login(PostFormBuilder builder) {
        builder.build().execute(new LoginCallback() {
            @Override
            protected void onNext(LoginInfoBean bean) {
                dialog.onLoginSuccess(bean, true);
            }

            @Override
            void onLoginError(int ret, String msg, LoginInfoBean.Data.Dialog errorDialog) {
                if (errorDialog != null) {
                    dialog.showLoginErrorDialog(errorDialog);
                } else {
                    dialog.showLoginError(ret, msg);
                }
            }
        });
    }

    /**
     * The parse target for the accounts answer; only its data list is read and passed on.
     */
    private static class Accounts {
        private List<LoginInfo> data;
    }
}
