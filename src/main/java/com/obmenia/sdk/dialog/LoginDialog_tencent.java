/*
 * Alternative login dialog that picks its first sub-view from stored login records: account login
 * when any saved login info exists, otherwise quick registration. Both sub-views are built with
 * this dialog as a parameter and replace the container's contents, and the public show methods
 * allow switching between them. The verification-code button opens a separate
 * LoginMobileBaseDialog and closes this one, while the QQ and WeChat buttons only log. The dialog
 * registers with the EventBus in initView and closes on a LoginEvent with code 1.
 */
package com.obmenia.sdk.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmenia.demo.eventbus.LoginEvent;
import com.obmenia.sdk.log.Log;
import com.obmenia.sdk.login.LoginByAccountView_tencent;
import com.obmenia.sdk.login.dialog.RegisterQuickView_tencent;
import com.obmenia.sdk.utils.LoginInfoUtils;
import com.obmenia.sdk.utils.RUtils;
import com.u2020.sdk.eventbus.EventBus;

public class LoginDialog_tencent extends BaseDialogFragment implements View.OnClickListener {

    private LinearLayout mBaseChildView;
    private ImageView mSendVerificationCode, mOneKeyEnter, mQuickRegister,
            mBtnWXLogin, mBtnQQLogin;
    private LoginMobileBaseDialog mLoginMobileBaseDialog;
    private TextView buer_tv_version_code;


    @Override
    public void onStart() {
        super.onStart();
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View view) {
        if (view == mOneKeyEnter) {
            showAccountLoginView();
        } else if (view == mSendVerificationCode) {//手机验证码登录
            mLoginMobileBaseDialog = new LoginMobileBaseDialog();
            // The new dialog is shown before this one closes; dismissAllowingStateLoss avoids an
            // exception if the fragment state was already saved.
            mLoginMobileBaseDialog.show(getFragmentManager(), "2");
            dismissAllowingStateLoss();
        } else if (view == mQuickRegister) {
            showRegisterQuickView();
        } else if (view == mBtnQQLogin) {
            Log.i("qq login");
        } else if (view == mBtnWXLogin) {
            Log.i("wx login");
        }
    }

    /**
     * 设置为登录类型
     */
    public void showAccountLoginView() {
        // Clearing first keeps a single sub-view in the container whichever screen was shown
        // before.
        mBaseChildView.removeAllViews();
        LoginByAccountView_tencent loginByAccountView = new LoginByAccountView_tencent(mContext, this);
        mBaseChildView.addView(loginByAccountView, getChildViewParams());
    }

    /**
     * 有已保存的登录信息时显示账号登录，否则显示快速注册界面
     */
    private void showLoginView() {
        Log.i("login showview oncreat");
        // A null result and an empty collection both lead to quick registration; when records
        // exist the storage lookup runs twice.
        if (LoginInfoUtils.getLoginInfoFormStorage(mContext) != null && LoginInfoUtils.getLoginInfoFormStorage(mContext).size() > 0) {
            showAccountLoginView();
        } else {
            showRegisterQuickView();
        }
    }


    /**
     * 显示快速注册界面
     */
    public void showRegisterQuickView() {
        mBaseChildView.removeAllViews();
        RegisterQuickView_tencent registerQuickView = new RegisterQuickView_tencent(mContext, this);
        mBaseChildView.addView(registerQuickView, getChildViewParams());
    }


    private LinearLayout.LayoutParams getChildViewParams() {
        return new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(LoginEvent event) {
        // Only code 1 is handled; any other code leaves the dialog open.
        if (event.getCode() == 1) {
            dismiss();
        }
    }

    @Override
    public String getLayoutId() {
        return "buer_login_child_tencent";
    }

    @Override
    public void initView(View view) {
        EventBus.getDefault().register(this);
        buer_tv_version_code = view.findViewById(RUtils.addRInfo("id", "buer_tv_version_code"));
        // No null check here, so the layout must define this id or initView throws.
        buer_tv_version_code.setText("v2.0.2");
        mBaseChildView = view.findViewById(RUtils.addRInfo("id", "buer_linearlayout_logincontrol"));
        mOneKeyEnter = view.findViewById(RUtils.addRInfo("id", "buer_img_onekeyenter"));
        mSendVerificationCode = view.findViewById(RUtils.addRInfo("id", "buer_img_verificationcode"));
        mBtnQQLogin = view.findViewById(RUtils.addRInfo("id", "buer_img_qqlogin"));
        mBtnWXLogin = view.findViewById(RUtils.addRInfo("id", "buer_img_wxlogin"));
        mOneKeyEnter.setOnClickListener(this);
        mSendVerificationCode.setOnClickListener(this);
        mBtnQQLogin.setOnClickListener(this);
        mBtnWXLogin.setOnClickListener(this);
        showLoginView();
    }


    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */
    public int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Multiplies by display density and adds 0.5 so the int cast rounds to nearest: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.0, so 28 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
