/*
 * Puts a RegisterQuickView, the quick registration form, into the shared container layout that
 * BaseDialogFragment inflates.
 */
package com.obmenia.sdk.login.dialog;

import android.view.View;
import android.view.ViewGroup;

import com.obmenia.sdk.dialog.BaseDialogFragment;
import com.obmenia.sdk.login.RegisterQuickView;

/** quick registration with an account the server offers */
public class RegisterQuickDialog extends BaseDialogFragment {
    @Override
    public String getLayoutId() {
        return "buer_dialog_container";
    }

    @Override
    public void initView(View view) {
        ((ViewGroup) view).addView(new RegisterQuickView(mContext));
    }
}
