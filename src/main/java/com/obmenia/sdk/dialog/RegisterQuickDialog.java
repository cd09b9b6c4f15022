package com.obmenia.sdk.dialog;

import android.app.Activity;
import android.app.AlertDialog;

/** after a registration: the new account and password, shown once so the player can keep them */
public class RegisterQuickDialog {
    public static void startDialog(Activity activity, String uname, String pwd) {
        new AlertDialog.Builder(activity)
                .setTitle("注册成功")
                .setMessage("账号：" + uname + "\n密码：" + pwd + "\n请牢记您的账号和密码")
                .setPositiveButton("确定", null)
                .show();
    }
}
