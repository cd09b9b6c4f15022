package com.obmenia.sdk.floatView;

import android.app.Activity;

// SKELETON: to be filled (helper A1)
public class FloatView {
    private static final FloatView INSTANCE = new FloatView();

    public static FloatView getInstance() {
        return INSTANCE;
    }

    public void startFloatView(Activity activity) {
    }

    public void showFloatView() {
    }

    public void hideFloatView() {
    }

    public void onDismiss() {
    }

    public void onDestroyFloatView() {
    }
}
