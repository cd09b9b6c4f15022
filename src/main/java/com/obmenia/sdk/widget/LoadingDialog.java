/*
 * Holds a single static ProgressDialog. Showing a dialog first dismisses any previous one, and
 * cancelling clears the reference so that the next show starts fresh.
 */
package com.obmenia.sdk.widget;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * One "please wait" dialog at a time.
 */
public class LoadingDialog {
    private static ProgressDialog sDialog;

    public static void showDialogForLoading(Activity activity, String msg, boolean cancelable) {
        cancelDialogForLoading();
        // The old dialog has already been dismissed by this point, so a null or finishing activity
        // leaves no dialog on screen at all.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        sDialog = new ProgressDialog(activity);
        sDialog.setMessage(msg);
        sDialog.setCancelable(cancelable);
        // A touch outside never closes it. The back key closes it only when cancelable is true.
        sDialog.setCanceledOnTouchOutside(false);
        sDialog.show();
    }

    public static void cancelDialogForLoading() {
        if (sDialog != null) {
            try {
                // dismiss can throw when the dialog's window is already gone, so the exception is
                // swallowed. The reference is cleared either way.
                sDialog.dismiss();
            } catch (Exception ignored) {
            }
            sDialog = null;
        }
    }
}
