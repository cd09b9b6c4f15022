package com.obmenia.sdk.dialog;

import android.app.Activity;

// SKELETON: to be filled (helper A2)
public class RegisterQuickDialog {
    public static void startDialog(Activity activity, String uname, String pwd) {
    }
}
