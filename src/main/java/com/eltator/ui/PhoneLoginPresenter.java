/*
 * Drives the code-login page with three independent server calls and reports each result to the
 * PhoneLoginCodeView. check_phone looks up the phone bound to an account, send_code sends a code,
 * and phone_login signs in with phone, code and sessionId. No state is kept apart from the view,
 * so the calls can come in any order the page needs.
 */
package com.eltator.ui;

import android.app.Activity;

import com.eltator.gamesdk.internal.user.view.login.PhoneLoginCodeView;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.net.model.CheckAccountHasPhoneBean;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.net.service.BaseService;
import com.obmenia.sdk.net.http.CallBackAdapter;

/** 验证码登录页：查账号绑定的手机、发验证码、用验证码登录 */
public class PhoneLoginPresenter {
    private final PhoneLoginCodeView view;

    public PhoneLoginPresenter(PhoneLoginCodeView view) {
        this.view = view;
    }

    public void start(Activity activity, String phone) {
        // The value passed as phone is sent as the uname parameter of check_phone. The activity
        // argument is not passed on.
        BaseService.post("check_phone").addParams("uname", phone).build().execute(new CallBackAdapter<CheckAccountHasPhoneBean>(CheckAccountHasPhoneBean.class) {
            @Override
            protected void onNext(CheckAccountHasPhoneBean bean) {
                view.onPhoneChecked(bean);
            }

            @Override
            protected void onError(int ret, String msg, String requestId) {
                view.onPhoneCheckError(ret, msg);
            }
        });
    }

    public void sendCode(String phone) {
        BaseService.post("send_code").addParams("phone", phone).build().execute(new CallBackAdapter<BaseDataV2>(BaseDataV2.class) {
            @Override
            protected void onNext(BaseDataV2 data) {
                // Both outcomes use one view method. Success passes the data with a null message;
                // failure passes null data with the server message.
                view.onSendCodeResult(data, null);
            }

            @Override
            protected void onError(int ret, String msg, String requestId) {
                view.onSendCodeResult(null, msg);
            }
        });
    }

    public void verifyCode(String phone, String code, String sessionId) {
        // Uses the shared LoginCallback, so a successful login reaches onLoginSuccess with the
        // parsed bean.
        BaseService.post("phone_login").addParams("phone", phone).addParams("code", code).addParams("sessionId", sessionId).build().execute(new LoginCallback() {
            @Override
            protected void onNext(LoginInfoBean bean) {
                view.onLoginSuccess(bean);
            }

            @Override
            void onLoginError(int ret, String msg, LoginInfoBean.Data.Dialog dialog) {
                // Each failure shows the error dialog from the code and message alone; the
                // server's own Dialog object is not passed to the view.
                view.showLoginErrorDialog(ret, msg);
            }
        });
    }
}
