/*
 * Sends the saved account and password as a login post and reports the answer to the view. Success
 * passes the whole bean. Failure shows the server's dialog when one came, and otherwise passes ret
 * and msg.
 */
package com.eltator.ui;

import com.eltator.gamesdk.internal.user.view.login.FastLoginView;
import com.eltator.gamesdk.model.vo.Access;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.net.service.BaseService;

/** 快速登录：用保存的账号密码登录 */
public class FastLoginPresenter {
    private final FastLoginView view;

    public FastLoginPresenter(FastLoginView view) {
        this.view = view;
    }

    public void login(Access account) {
        // A new LoginCallback is made for each call, so a dialog from an earlier failed login
        // never carries over.
        BaseService.post("login").addParams("uname", account.getUserName()).addParams("pwd", account.getPassword()).build().execute(new LoginCallback() {
            @Override
            protected void onNext(LoginInfoBean bean) {
                view.onLoginSuccess(bean);
            }

            @Override
            void onLoginError(int ret, String msg, LoginInfoBean.Data.Dialog dialog) {
                if (dialog != null) {
                    view.showErrorDialog(dialog);
                } else {
                    view.onLoginError(ret, msg);
                }
            }
        });
    }
}
