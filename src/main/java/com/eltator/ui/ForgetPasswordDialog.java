package com.eltator.ui;

import android.app.DialogFragment;

// SKELETON: to be filled (helper C)
public class ForgetPasswordDialog extends DialogFragment {
    public void setAccount(String account) {
    }
}
