package com.obmenia.sdk.login;

import android.app.Activity;
import android.widget.FrameLayout;

// SKELETON: to be filled (helper A2)
public class LoginByPhoneNunView extends FrameLayout {
    public LoginByPhoneNunView(Activity activity) {
        super(activity);
    }
}
