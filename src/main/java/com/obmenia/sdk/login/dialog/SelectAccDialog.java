/*
 * Lists the saved accounts from LoginInfoUtils as links, each of which logs in through
 * LoginByAccountView.login, and then appends a back link.
 */
package com.obmenia.sdk.login.dialog;

import android.view.View;
import android.view.ViewGroup;

import com.obmenia.sdk.dialog.BaseDialogFragment;
import com.obmenia.sdk.dialog.LoginDialog;
import com.obmenia.sdk.login.LoginByAccountView;
import com.obmenia.sdk.utils.LoginInfoUtils;

/** the saved accounts: choosing one logs in with it; "back" returns to the login dialog */
public class SelectAccDialog extends BaseDialogFragment {
    @Override
    public String getLayoutId() {
        return "buer_dialog_container";
    }

    @Override
    public void initView(View view) {
        // Each entry is read as the name at index 0 and the password at index 1. With no saved
        // entries, only the back link appears.
        for (final String[] info : LoginInfoUtils.getLoginInfoFormStorage(mContext)) {
            addLink((ViewGroup) view, info[0], new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog stays open here; BaseDialogFragment closes it when a LoginEvent
                    // with code 1 arrives.
                    LoginByAccountView.login(mContext, info[0], info[1]);
                }
            });
        }
        addLink((ViewGroup) view, "返回", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                new LoginDialog().show(getFragmentManager(), "logindialog");
            }
        });
    }
}
