/*
 * Fills the shared empty container layout with the Tencent phone-and-code login view, which is
 * also handed this dialog.
 */
package com.obmenia.sdk.dialog;

import android.view.View;
import android.view.ViewGroup;

import com.obmenia.sdk.login.LoginByPhoneNunView_tencent;

/** the Tencent channel's phone + code login */
public class LoginMobileBaseDialog extends BaseDialogFragment {
    @Override
    public String getLayoutId() {
        return "buer_dialog_container";
    }

    @Override
    public void initView(View view) {
        ((ViewGroup) view).addView(new LoginByPhoneNunView_tencent(mContext, this));
    }
}
