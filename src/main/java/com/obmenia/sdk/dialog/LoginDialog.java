/*
 * Non-cancelable login dialog that shows one sub-view at a time in a child container, starting
 * with account login. Clicks either swap in the account-registration view or dismiss this dialog
 * and hand off to LoginControl for phone-code login, fast registration or account selection;
 * several of these report an interval code to LogReportUtils, and every dismissal reports "40".
 * The dialog registers with the EventBus in initView and unregisters in onDestroyView. A
 * LoginEvent with code 1 closes it and code 2 falls back to the phone-number login view, while the
 * back key reports a login cancel to BeSdk before closing.
 */
package com.obmenia.sdk.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmenia.BeSdk;
import com.obmenia.demo.eventbus.LoginEvent;
import com.obmenia.logreport.LogReportUtils;
import com.obmenia.sdk.LoginControl;
import com.obmenia.sdk.log.Log;
import com.obmenia.sdk.login.AccRegView;
import com.obmenia.sdk.login.LoginByAccountView;
import com.obmenia.sdk.login.LoginByPhoneNunView;
import com.obmenia.sdk.model.SDKUser;
import com.obmenia.sdk.utils.RUtils;
import com.obmenia.sdk.utils.ToastUtils;
import com.u2020.sdk.eventbus.EventBus;

public class LoginDialog extends BaseDialogFragment implements View.OnClickListener {

    private LinearLayout mBaseChildView;
    private TextView buer_tv_phonelogin, buer_tv_acc_reg, buer_tv_top_title, buer_tv_fast_reg, buer_tv_version_code;
    private ImageView buer_img_goto_select_acc;

    @Override
    public String getLayoutId() {
        return "buer_login_child";
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set in onStart because the dialog exists by then; touches outside it are ignored.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View view) {
        // The container is emptied before any branch, so the account-registration view replaces
        // the current sub-view instead of stacking under it.
        mBaseChildView.removeAllViews();
        if (view == buer_tv_phonelogin) {
            LogReportUtils.getDefault().onReportInterval("70");
            dismiss();
            LoginControl.getInstance().showPhoneLoginByCode(mContext);
        } else if (view == buer_tv_acc_reg) {
            setAccRegViewType();
        } else if (view == buer_tv_fast_reg) {
            LogReportUtils.getDefault().onReportInterval("60");
            dismiss();
            LoginControl.getInstance().showRegFastDialog(mContext);
        } else if (view == buer_img_goto_select_acc) {
            dismiss();
            LoginControl.getInstance().showSelectAccDialog(mContext);
        }
    }

    /**
     * 设置为登录类型
     *
     **/
    private void showAccountLoginView() {
        if (buer_tv_top_title != null) {
            buer_tv_top_title.setText("账号登录");
        }
        if (buer_tv_phonelogin != null) {
            buer_tv_phonelogin.setText("手机登录");
        }
        if (buer_tv_fast_reg != null) {
            buer_tv_fast_reg.setText("一键注册");
        }

        LoginByAccountView accountView = new LoginByAccountView(mContext);
        onInflateFinishReport(accountView, "30");
        mBaseChildView.addView(accountView, getChildViewParams());
    }

    private void showLoginView() {
        showAccountLoginView();
    }


    private void setAccRegViewType() {
        if (buer_tv_top_title != null) {
            buer_tv_top_title.setText("账号注册");
        }
        AccRegView accRegView = new AccRegView(mContext);
        // Unlike the phone and fast-registration branches, the dialog stays open here and only the
        // title changes; the other labels keep their account-login texts.
        LogReportUtils.getDefault().onReportInterval("701");
        mBaseChildView.addView(accRegView, getChildViewParams());
    }

    private LinearLayout.LayoutParams getChildViewParams() {
        return new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Reporting after super.dismiss means every close path, including the back key and a code
        // 1 LoginEvent, logs "40".
        LogReportUtils.getDefault().onReportInterval("40");
    }

    /**
     * Delivered through the EventBus registration made in initView; codes other than 1 and 2 are
     * ignored.
     */
    public void onEventMainThread(LoginEvent event) {
        if (event.getCode() == 1) {
            dismiss();
        } else if (event.getCode() == 2) {
            ToastUtils.toastShow(mContext, "请确认SIM卡能正常使用并且短信权限已经打开");
            // Code 2 replaces whatever sub-view is shown with phone-number login after a toast
            // asking the user to check the SIM card and SMS permission.
            mBaseChildView.removeAllViews();
            mBaseChildView.addView(new LoginByPhoneNunView(mContext), getChildViewParams());
        }
    }

    @Override
    public void initView(View view) {
        setCancelable(false);
        // The guard keeps a repeated initView from registering this dialog twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    Log.i("onkeydown");
                    // Reports result code 6 with an empty SDKUser so the caller learns login was
                    // cancelled; returning true consumes the key so the default back handling does
                    // not also run.
                    BeSdk.getInstance().onAuthResult(6, "login cancel", new SDKUser(), true);
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        mBaseChildView = view.findViewById(RUtils.addRInfo("id", "buer_linearlayout_logincontrol"));
        buer_tv_phonelogin = view.findViewById(RUtils.addRInfo("id", "buer_tv_phonelogin"));
        buer_tv_acc_reg = view.findViewById(RUtils.addRInfo("id", "buer_tv_acc_reg"));
        buer_tv_top_title = view.findViewById(RUtils.addRInfo("id", "buer_tv_top_title"));
        buer_img_goto_select_acc = view.findViewById(RUtils.addRInfo("id", "buer_img_goto_select_acc"));
        buer_tv_fast_reg = view.findViewById(RUtils.addRInfo("id", "buer_tv_fast_reg"));
        buer_tv_version_code = view.findViewById(RUtils.addRInfo("id", "buer_tv_version_code"));
        // Only the version label is null-checked; the four clickable views below must exist in the
        // layout, or setting their listeners throws a NullPointerException.
        if (buer_tv_version_code != null) {
            buer_tv_version_code.setText("v2.0.2");
        }
        buer_tv_phonelogin.setOnClickListener(this);
        buer_tv_acc_reg.setOnClickListener(this);
        buer_tv_fast_reg.setOnClickListener(this);
        buer_img_goto_select_acc.setOnClickListener(this);
        showLoginView();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Clearing sub-views and unregistering here pairs with the registration in initView,
            // so no LoginEvent reaches a destroyed view.
            if (mBaseChildView != null)
                mBaseChildView.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LoginDialog onDestroyView:" + e.getMessage());
        }
        EventBus.getDefault().unregister(this);
    }
}
