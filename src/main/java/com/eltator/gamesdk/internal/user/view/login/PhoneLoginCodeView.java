/*
 * Logs in with a verification code sent to a given phone number. Construction shows a masked
 * placeholder and starts the presenter with the phone. The two outcomes of the bound-phone lookup,
 * onPhoneChecked and onPhoneCheckError, both display a masked number and request a code. A
 * successful send stores the session id and starts the button countdown, and entering six digits
 * submits that code with the stored session id. Success completes the login and, for new
 * registrations, reports the registration.
 */
package com.eltator.gamesdk.internal.user.view.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.eltator.gamesdk.eventbus.event.LoginEvent;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.net.model.CheckAccountHasPhoneBean;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.utils.TwLogUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.CodeEditView;
import com.eltator.gamesdk.widget.CountDownTimerButton;
import com.eltator.mobile.eventbus.event.EventBus;
import com.eltator.ui.LoadingDialogHelper;
import com.eltator.ui.LoginCompleteHandler;
import com.eltator.ui.PhoneLoginPresenter;

public class PhoneLoginCodeView extends LoginFrameLayout implements View.OnClickListener {
    private View rootView;
    private CountDownTimerButton sendCodeButton;
    private TextView phoneText;
    private CodeEditView codeEdit;

    private PhoneLoginPresenter presenter;
    /**
     * Set by each successful send and passed to verifyCode; it is null until the first send
     * succeeds.
     */
    private String sessionId;
    /**
     * The number codes are always sent to. displayPhone only affects what is shown.
     */
    private String phone;
    private String displayPhone;

    public PhoneLoginCodeView(Activity activity, String phone) {
        super(activity);
        this.phone = phone;
        initView(activity);
    }

    private void initView(Activity activity) {
        rootView = inflate(activity, TwUtils.addRInfo(activity.getApplicationContext(), "layout", "eltator_view_login_phone_code"), this);
        sendCodeButton = rootView.findViewById(TwUtils.addRInfo(activity.getApplicationContext(), "id", "eltator_phone_login_code_btn_send"));
        sendCodeButton.setOnClickListener(this);
        phoneText = rootView.findViewById(TwUtils.addRInfo(activity.getApplicationContext(), "id", "eltator_phone_login_tv"));
        codeEdit = rootView.findViewById(TwUtils.addRInfo(activity.getApplicationContext(), "id", "eltator_phone_login_ev_code"));
        codeEdit.setOnInputEndCallBack(new CodeEditView.InputCallBack() {
            @Override
            public void onInputChanged(String text) {
            }

            @Override
            public void onInputComplete(String text) {
                // Only a full six-digit entry submits. The code is read back from codeEdit rather
                // than from the callback argument.
                if (text.length() == 6) {
                    TwLogUtils.w("verify code input complete");
                    LoadingDialogHelper.show(getActivityReference(), "登陆中...", false);
                    presenter.verifyCode(phone, codeEdit.getText(), sessionId);
                }
            }
        });
        presenter = new PhoneLoginPresenter(this);
        // The placeholder stays until one of the phone-lookup callbacks replaces it with the real,
        // masked number.
        phoneText.setText("***********");
        // Called after presenter and the input callback are set up, because the lookup that start
        // kicks off leads to presenter.sendCode.
        presenter.start(activity, phone);
    }

    public void onSendCodeResult(BaseDataV2 status, String errorMsg) {
        // On failure the toast is shown, and both the countdown and the previous sessionId are
        // left untouched.
        if (!TextUtils.isEmpty(errorMsg)) {//发送失败
            ToastUtils.toastShow(rootView.getContext(), errorMsg);
            return;
        }
        sessionId = status.getSessionId();
        sendCodeButton.startCountDown();
    }

    public void onPhoneChecked(CheckAccountHasPhoneBean checkAccountHasPhoneBean) {
        // With no bound phone in the response, the constructor's number is shown instead.
        if (checkAccountHasPhoneBean.getData() == null || TextUtils.isEmpty(checkAccountHasPhoneBean.getData().getPhone())) {
            displayPhone = phone;
            // Masks the middle four of eleven consecutive digits, so "13812345678" becomes
            // "138****5678"; a string without such a run is shown unchanged.
            phoneText.setText(displayPhone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
            presenter.sendCode(phone);
            return;
        }
        displayPhone = checkAccountHasPhoneBean.getData().getPhone();
        phoneText.setText(displayPhone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        // The code goes to the constructor's phone even when a different bound number is
        // displayed.
        presenter.sendCode(phone);
    }

    @Override
    public void onLoginSuccess(LoginInfoBean results) {
        super.onLoginSuccess(results);
        if (results.getData() != null) {
            LoginCompleteHandler.getInstance().complete(
                    getActivityReference(),
                    results.getData().getUname(),
                    results.getData().getPwd(),
                    true, "1",
                    results.getData().getCancelResetLogin(),
                    results.getData().getCancelResetMsg(),
                    results.getData().isFcm()
            );
            // A reg value of 1 marks a newly created account, which is reported with its name and
            // its uid as a string.
            if (results.getData().getReg() == 1) {
                LogReportUtils.getDefault().onRegisterReport(results.getData().getUname(), results.getData().getUid() + "");
            }
        }
    }

    @Override
    public void showLoginErrorDialog(int code, String message) {
        super.showLoginErrorDialog(code, message);
        // After the shared error dialog, code 19 posts a "back" event to leave this screen.
        EventBus.getDefault().post(new LoginEvent("back", 19));
    }

    /**
     * Falls back to the same path as an empty lookup result: the constructor's number is masked
     * and a code is requested.
     */
    public void onPhoneCheckError(int code, String message) {
        LogUtil.e("查询账号是否绑定手机异常 " + code + "  " + message);
        displayPhone = phone;
        phoneText.setText(displayPhone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        presenter.sendCode(phone);
    }

    @Override
    public void onClick(View v) {
        if (v == sendCodeButton) {
            // Resend. The countdown restarts only when onSendCodeResult reports success.
            presenter.sendCode(phone);
        }
    }
}
