/*
 * Presents a phone-number login panel inside a LoginMobileBaseDialog and runs a two-step server
 * exchange. Tapping the code button posts the typed number with action get_login_phone_code. A
 * successful reply starts the button's countdown and is kept in mResult. Tapping login then posts
 * that reply's session id plus the typed code with action check_login_phone_code, so login depends
 * on the first step having succeeded in this same view. A successful login stores the returned
 * LoginReturn in BaseInfo.gSessionObj, closes the dialog and reports it, while the back controls
 * only close the dialog.
 */
package com.obmenia.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmenia.logreport.LogReportUtils;
import com.obmenia.sdk.dialog.LoginMobileBaseDialog;
import com.obmenia.sdk.model.GetVerificationCodeResult;
import com.obmenia.sdk.model.LoginReturn;
import com.obmenia.sdk.net.http.CallBackAdapter;
import com.obmenia.sdk.net.status.BaseInfo;
import com.obmenia.sdk.utils.HttpUtils;
import com.obmenia.sdk.utils.RUtils;
import com.obmenia.sdk.utils.SPUtils;
import com.obmenia.sdk.utils.ToastUtils;
import com.obmenia.sdk.widget.CountDownTimerButton;

public class LoginByPhoneNunView_tencent extends FrameLayout implements
        View.OnClickListener {
    private View mView;
    private CountDownTimerButton mBtn_GetVerificationCode;
    private EditText mET_PhoneNumInput;
    private EditText mET_VerificationCodeInput;
    /**
     * Holds the reply from the last successful code request. It stays null until then, and
     * doPhoneLogin sends nothing while it is null; a later successful request replaces it.
     */
    private GetVerificationCodeResult mResult;

    private Button mBtn_LoginByPhoneNum;
    private ImageView buer_img_backtologintype;
    private TextView buer_tv_backtologintype;
    /** * dialog */
    private LoginMobileBaseDialog mLoginDialog;
    private Activity mActivity;
    private TextView buer_tv_sdkversion;

    public LoginByPhoneNunView_tencent(Context context, AttributeSet attrs) {
        super(context, attrs);
        mView = View.inflate(context, RUtils.addRInfo("layout", "buer_login_phonenum_tencent"), null);
    }

    /**
     * The context is cast to Activity, so any other Context fails here with ClassCastException.
     * Inflating with this as root attaches the layout, which lets initView look views up through
     * either this or mView.
     */
    public LoginByPhoneNunView_tencent(Context context, LoginMobileBaseDialog dialog) {
        super(context);
        mLoginDialog = dialog;
        mActivity = (Activity)context;
        mView = View.inflate(context, RUtils.addRInfo("layout", "buer_login_phonenum_tencent"), this);
        initView();
    }

    private void initView() {
        buer_img_backtologintype = findViewById(RUtils.addRInfo("id","buer_img_backtologintype"));
        buer_tv_backtologintype = mView.findViewById(RUtils.addRInfo("id","buer_tv_backtologintype"));
        buer_tv_sdkversion = mView.findViewById(RUtils.addRInfo("id","buer_tv_sdkversion"));
        buer_tv_sdkversion.setText("v2.0.2");
        mET_PhoneNumInput = mView.findViewById(RUtils.addRInfo("id","buer_phonenum_input"));
        mET_VerificationCodeInput = mView.findViewById(RUtils.addRInfo("id","buer_verificationcode_input"));
        mBtn_GetVerificationCode = mView.findViewById(RUtils.addRInfo("id","buer_btn_getverificationcode"));
        mBtn_LoginByPhoneNum = mView.findViewById(RUtils.addRInfo("id","buer_btn_login_phonenum"));
        mBtn_GetVerificationCode.setOnClickListener(this);
        mBtn_LoginByPhoneNum.setOnClickListener(this);
        buer_tv_backtologintype.setOnClickListener(this);
        buer_img_backtologintype.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if(view == mBtn_GetVerificationCode){
            getVerificationCode();
        }else if(view == mBtn_LoginByPhoneNum){
            doPhoneLogin();
        }else if(view==buer_tv_backtologintype||view==buer_img_backtologintype){
            mLoginDialog.dismissAllowingStateLoss();
            SPUtils.put(mActivity, "isautologin", false);
        }
    }

    private void getVerificationCode(){
        HttpUtils.getInstance().postBASE_URL()
                .addDo("get_login_phone_code")
                .addParams("phone", mET_PhoneNumInput.getText().toString())
                .isShowprogressDia(mActivity,true,"验证码发送中")
                .build()
                .execute(new CallBackAdapter<GetVerificationCodeResult>(GetVerificationCodeResult.class) {
                    @Override
                    protected void onNext(GetVerificationCodeResult t) {
                        // The countdown is started only from the success callback, so a failed
                        // request does not start it.
                        mBtn_GetVerificationCode.startTimer();
                        mResult = t;
                        ToastUtils.toastShow(mActivity, "发送验证码成功");
                    }
                });
    }

    private void doPhoneLogin(){
        // Only the stored session id and the typed code are posted; the phone field is not read
        // here, so the request cannot be built without mResult.
        if(mResult != null){
            HttpUtils.getInstance().postBASE_URL()
                    .addDo("check_login_phone_code")
                    .addParams("phpsessid", mResult.getSessionId())
                    .addParams("code", mET_VerificationCodeInput.getText().toString())
                    .isShowprogressDia(mActivity,true,"登录中...")
                    .build()
                    .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                        @Override
                        protected void onNext(LoginReturn results) {
                            // The session is written to the shared BaseInfo field before the
                            // dialog is dismissed and before the login report is sent.
                            BaseInfo.gSessionObj=results;
                            mLoginDialog.dismissAllowingStateLoss();
                            /*****日志上传******/
                            LogReportUtils.getDefault().onLoginReport(results);
                        }
                        //错误码上传
                        @Override
                        public void onErrorData(int ret,String error_msg,String error_url,String mParameters) {
                            // Keeps the adapter's default error handling, then also forwards the
                            // code, message, URL and parameters to the error report, passing the
                            // constant 1 as the second argument.
                            super.onErrorData(ret,error_msg,error_url,mParameters);
                            LogReportUtils.getDefault().onErrReport(ret,1,error_msg,error_url,mParameters);
                        }
                    });
        } else {
            ToastUtils.toastShow(mActivity, "请先获取验证码");
        }
    }

}
