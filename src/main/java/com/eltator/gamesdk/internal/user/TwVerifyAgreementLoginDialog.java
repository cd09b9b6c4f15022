package com.eltator.gamesdk.internal.user;

import android.app.DialogFragment;

// SKELETON: to be filled (helper C)
public class TwVerifyAgreementLoginDialog extends DialogFragment {
    public interface OnButtonResultListener {
        void onAgree();
    }

    public void setText(String text, String agreementUrl, String privacyUrl) {
    }

    public void setOnButtonResultListener(OnButtonResultListener listener) {
    }
}
