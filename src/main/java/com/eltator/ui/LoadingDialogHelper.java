/*
 * Static wrappers over LoadingDialog; the one-argument show uses the text 加载中... and lets the
 * player cancel it. Pair each show with a dismiss.
 */
package com.eltator.ui;

import android.app.Activity;

import com.obmenia.sdk.widget.LoadingDialog;

/** the TW "please wait" dialog (the Be LoadingDialog) */
public class LoadingDialogHelper {
    public static void show(Activity activity) {
        show(activity, "加载中...", true);
    }

    public static void show(Activity activity, String msg, boolean cancelable) {
        LoadingDialog.showDialogForLoading(activity, msg, cancelable);
    }

    public static void dismiss() {
        LoadingDialog.cancelDialogForLoading();
    }
}
