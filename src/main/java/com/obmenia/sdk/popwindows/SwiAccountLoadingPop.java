/*
 * Shows a top-anchored popup and races two outcomes through one Handler: showPop schedules mLogin
 * after WAIT_MS, and the switch button removes it before calling swiAccount, so at most one of
 * timeOutLogin and swiAccount fires per showing.
 */
package com.obmenia.sdk.popwindows;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obmenia.sdk.dialog.callback.SwiAccountCallBack;
import com.obmenia.sdk.utils.RUtils;

/**
 * Auto-login notice "logging in as …" with a "switch account" button: after a short wait it logs
 * in (timeOutLogin), unless the button was pressed first (swiAccount).
 */
public class SwiAccountLoadingPop extends PopupWindow {
    private static final long WAIT_MS = 2000;
    private final Activity mActivity;
    /**
     * Created without a looper argument, so the pop must be built on a thread with a Looper,
     * normally the main thread.
     */
    private final Handler mHandler = new Handler();
    private SwiAccountCallBack mCallBack;
    private final Runnable mLogin = new Runnable() {
        @Override
        public void run() {
            dismiss();
            // Runs two seconds after showPop; setswiAccountCallBack must have been called by then,
            // or this throws. Dismissing the pop any other way does not cancel it.
            mCallBack.timeOutLogin();
        }
    };

    public SwiAccountLoadingPop(Activity activity) {
        super(View.inflate(activity, RUtils.addRInfo("layout", "buer_dialog_swiaccountloading"), null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mActivity = activity;
        TextView text = (TextView) getContentView().findViewById(RUtils.addRInfo("id", "buer_tv_loading_text"));
        // The shown name comes from the string resource "buer_account" through RUtils.
        text.setText("正在登录 " + RUtils.getStringKeyForValue(activity, "buer_account"));
        View swiAccount = getContentView().findViewById(RUtils.addRInfo("id", "buer_tv_swi_account"));
        swiAccount.setVisibility(View.VISIBLE);
        swiAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHandler.removeCallbacks(mLogin);
                dismiss();
                mCallBack.swiAccount();
            }
        });
    }

    public void setswiAccountCallBack(SwiAccountCallBack callBack) {
        mCallBack = callBack;
    }

    public void showPop() {
        showAtLocation(mActivity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
        mHandler.postDelayed(mLogin, WAIT_MS);
    }
}
