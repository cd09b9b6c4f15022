/*
 * Logs in by phone number and SMS code in two requests, both driven by one click handler.
 * Requesting a code posts the phone number, starts the countdown button and keeps the returned
 * session id. The login button then sends that session id with the typed code. A success is stored
 * globally, reported, and handed to LoginControl with the password from the response.
 */
package com.obmenia.sdk.login;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.obmenia.logreport.LogReportUtils;
import com.obmenia.sdk.LoginControl;
import com.obmenia.sdk.model.GetVerificationCodeResult;
import com.obmenia.sdk.model.LoginReturn;
import com.obmenia.sdk.net.http.CallBackAdapter;
import com.obmenia.sdk.net.status.BaseInfo;
import com.obmenia.sdk.utils.HttpUtils;
import com.obmenia.sdk.utils.RUtils;
import com.obmenia.sdk.utils.SPUtils;
import com.obmenia.sdk.utils.ToastUtils;
import com.obmenia.sdk.widget.CountDownTimerButton;

/**
 * Phone + SMS code login; the account keeps the password the server returns (32 characters).
 */
public class LoginByPhoneNunView extends FrameLayout implements View.OnClickListener {
    private Activity mActivity;
    private EditText mEtPhone;
    private EditText mEtCode;
    private CountDownTimerButton mBtnGetCode;
    /** the session of the code last sent */
    private String mSessionId;

    public LoginByPhoneNunView(Activity activity) {
        super(activity);
        mActivity = activity;
        View.inflate(activity, RUtils.addRInfo("layout", "buer_login_phonenum"), this);
        mEtPhone = findViewById(RUtils.addRInfo("id", "buer_phonenum_input"));
        mEtCode = findViewById(RUtils.addRInfo("id", "buer_verificationcode_input"));
        mBtnGetCode = findViewById(RUtils.addRInfo("id", "buer_btn_getverificationcode"));
        mBtnGetCode.setOnClickListener(this);
        findViewById(RUtils.addRInfo("id", "buer_btn_login_phonenum")).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both buttons share this listener. Only the code button is matched by identity, so any
        // other view is treated as the login button.
        if (view == mBtnGetCode) {
            // The phone text is sent untrimmed and unchecked.
            HttpUtils.getInstance().postBASE_URL()
                    .addDo("get_login_phone_code")
                    .addParams("phone", mEtPhone.getText().toString())
                    .isShowprogressDia(mActivity, true, "验证码发送中")
                    .build()
                    .execute(new CallBackAdapter<GetVerificationCodeResult>(GetVerificationCodeResult.class) {
                        @Override
                        protected void onNext(GetVerificationCodeResult t) {
                            mBtnGetCode.startTimer();
                            // Each successful request overwrites the id, so only the latest code's
                            // session is checked at login.
                            mSessionId = t.getSessionId();
                            ToastUtils.toastShow(mActivity, "发送验证码成功");
                        }
                    });
        } else if (mSessionId == null) {
            // Until a code request succeeds there is no session to check against, so login is
            // refused with a prompt.
            ToastUtils.toastShow(mActivity, "请先获取验证码");
        } else {
            HttpUtils.getInstance().postBASE_URL()
                    .addDo("check_login_phone_code")
                    .addParams("phpsessid", mSessionId)
                    .addParams("code", mEtCode.getText().toString())
                    .isShowprogressDia(mActivity, true, "登录中")
                    .build()
                    .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                        @Override
                        protected void onNext(LoginReturn results) {
                            BaseInfo.gSessionObj = results;
                            SPUtils.put(mActivity, "isautologin", true);
                            LogReportUtils.getDefault().onLoginReport(results);
                            // getInfo() must be non-null here, since getPwd() is called on it
                            // directly. The password from the response, not any typed one, goes on
                            // with the session.
                            LoginControl.getInstance().startFloatViewService(mActivity, results, results.getInfo().getPwd(),
                                    true, BaseInfo.gChannelId, true);
                        }
                    });
        }
    }
}
