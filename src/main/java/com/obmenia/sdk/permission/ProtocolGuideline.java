package com.obmenia.sdk.permission;

import android.app.Activity;

// SKELETON: to be filled (helper A1)
public class ProtocolGuideline {
    public static void showOnlyBySdk(Activity activity, Runnable runnable) {
        runnable.run();
    }
}
