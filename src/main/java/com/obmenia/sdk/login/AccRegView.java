package com.obmenia.sdk.login;

import android.app.Activity;
import android.widget.FrameLayout;

// SKELETON: to be filled (helper A2)
public class AccRegView extends FrameLayout {
    public AccRegView(Activity activity) {
        super(activity);
    }
}
