/*
 * Login callback base that keeps the dialog from an error body and hands it to onLoginError. Each
 * request needs its own instance, because dialog is per-instance state.
 */
package com.eltator.ui;

import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.obmenia.sdk.net.http.CallBackAdapter;

/** TW 登录请求的回调：失败时带上服务器要显示的对话框（没有时为 null） */
abstract class LoginCallback extends CallBackAdapter<LoginInfoBean> {
    private LoginInfoBean.Data.Dialog dialog;

    LoginCallback() {
        super(LoginInfoBean.class);
    }

    abstract void onLoginError(int ret, String msg, LoginInfoBean.Data.Dialog dialog);

    @Override
    protected void onErrorJavaBean(LoginInfoBean bean) {
        // A body without data leaves dialog null.
        dialog = bean.getData() == null ? null : bean.getData().getDialog();
    }

    @Override
    protected void onError(int ret, String msg, String requestId) {
        onLoginError(ret, msg, dialog);
    }
}
