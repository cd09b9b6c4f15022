/*
 * Agreement prompt built on the shared common dialog: setText fills the body, the two links and
 * the button labels, and only the right-hand button reaches the listener.
 */
package com.eltator.gamesdk.internal.user;

import com.eltator.gamesdk.dialog.TwCommomDialog;

/** 未勾选协议时的提示：协议可点开，"同意"回调 onAgree */
public class TwVerifyAgreementLoginDialog extends TwCommomDialog {
    public interface OnButtonResultListener {
        void onAgree();
    }

    public void setText(String text, String agreementUrl, String privacyUrl) {
        setContent(text).setLinks(agreementUrl, privacyUrl).setBtnText("不同意", "同意");
    }

    public void setOnButtonResultListener(OnButtonResultListener listener) {
        // The listener must not be null, because each click of the right button calls it directly.
        setRightClickListener(v -> listener.onAgree());
    }
}
