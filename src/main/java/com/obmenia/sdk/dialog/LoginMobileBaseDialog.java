package com.obmenia.sdk.dialog;

import android.view.View;

// SKELETON: to be filled (helper A2)
public class LoginMobileBaseDialog extends BaseDialogFragment {
    @Override
    public String getLayoutId() {
        return "buer_dialog_login_mobile";
    }

    @Override
    public void initView(View view) {
    }
}
