/*
 * Shows the server's login-refusal message in a two-button dialog. The second button opens the
 * forgotten-password dialog for the account stored earlier.
 */
package com.eltator.ui;

import android.app.Activity;

import com.eltator.gamesdk.dialog.TwCommomDialog;
import com.eltator.gamesdk.net.model.LoginInfoBean;

/** 服务器拒绝登录时给出的对话框，可转去找回密码 */
public class LoginErrorDialog {
    private String account;
    private LoginInfoBean.Data.Dialog dialog;

    /**
     * Stores what show() needs: the account that prefills the password-recovery dialog and the
     * server Dialog that supplies the text. Call it before show().
     */
    public void setLoginData(String account, String password, LoginInfoBean.Data.Dialog dialog) {
        this.account = account;
        this.dialog = dialog;
    }

    public void show(Activity activity, String tag) {
        // The body is the title and the content on separate lines. The right button opens
        // ForgetPasswordDialog under its own tag, so both dialogs can be on screen at once.
        new TwCommomDialog().setContent(dialog.getTitle() + "\n" + dialog.getContent())
                .setBtnText("确定", "找回密码")
                .setRightClickListener(v -> {
                    ForgetPasswordDialog forgetPasswordDialog = new ForgetPasswordDialog();
                    forgetPasswordDialog.setAccount(account);
                    forgetPasswordDialog.show(activity.getFragmentManager(), "XGameForgetPasswordDialog");
                })
                .show(activity.getFragmentManager(), tag);
    }
}
