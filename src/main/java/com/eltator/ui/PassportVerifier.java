/*
 * Asks the user to confirm a passport-account login with a two-button dialog. The result goes to
 * the Callback: the left button calls onCancel and the right button calls onConfirm. Each check()
 * shows a new dialog under the "PassportVerifier" tag.
 */
package com.eltator.ui;

import android.app.Activity;

import com.eltator.gamesdk.dialog.TwCommomDialog;

/** 登录前的通行证确认 */
public class PassportVerifier {
    public interface Callback {
        void onConfirm();

        void onCancel();
    }

    private final Activity activity;
    private final Callback callback;

    public PassportVerifier(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void check() {
        new TwCommomDialog().setContent("为保障账号安全，请确认由本人使用通行证账号登录")
                .setBtnText("取消", "确认登录")
                .setLiftClickListener(v -> callback.onCancel())
                .setRightClickListener(v -> callback.onConfirm())
                .show(activity.getFragmentManager(), "PassportVerifier");
    }
}
