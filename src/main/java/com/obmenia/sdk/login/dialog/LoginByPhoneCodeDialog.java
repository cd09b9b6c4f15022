/*
 * Shows the phone-and-code login view in the shared container, plus a link that swaps this dialog
 * for the account login dialog.
 */
package com.obmenia.sdk.login.dialog;

import android.view.View;
import android.view.ViewGroup;

import com.obmenia.sdk.dialog.BaseDialogFragment;
import com.obmenia.sdk.dialog.LoginDialog;
import com.obmenia.sdk.login.LoginByPhoneNunView;

/** phone + code login, with a link to the account login dialog */
public class LoginByPhoneCodeDialog extends BaseDialogFragment {
    @Override
    public String getLayoutId() {
        return "buer_dialog_container";
    }

    @Override
    public void initView(View view) {
        ((ViewGroup) view).addView(new LoginByPhoneNunView(mContext));
        addLink((ViewGroup) view, "账号登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing this dialog first keeps the two login dialogs from stacking; the new one
                // is shown under the tag logindialog.
                dismissAllowingStateLoss();
                new LoginDialog().show(getFragmentManager(), "logindialog");
            }
        });
    }
}
