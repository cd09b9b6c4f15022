package com.eltator.ui;

import android.app.Activity;

// SKELETON: to be filled (helper C)
public class PassportVerifier {
    public interface Callback {
        void onConfirm();

        void onCancel();
    }

    public PassportVerifier(Activity activity, Callback callback) {
    }

    public void check() {
    }
}
