/*
 * Runs the login dialog, which offers a verification-code phone login, account/password login, a
 * third-party login through the "wechat" helper, and an optional one-tap login. initView binds
 * widgets by resource name and reads the cached init config to set the wechatStatus and
 * douyinStatus switches and isOneLogin. onResume then either starts the one-tap flow with the root
 * layout hidden or shows a page through switchPage. onClick checks input and the agreement
 * checkbox before calling the view model from provide(). The public result methods take responses
 * back and share state with onClick: sessionId, the countdown, loginInfos and the account popup.
 */
package com.eltator.ui;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.base.AbsDialogFragmentViewController;
import com.eltator.gamesdk.dialog.TwCommomDialog;
import com.eltator.gamesdk.internal.user.TwVerifyAgreementLoginDialog;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.net.model.LoginInfo;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.onelogin.TwOneLoginManager;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One onClick serves every registered widget by comparing the source view by reference, so any
 * widget given this listener in initView also needs a branch in onClick.
 */
public class LoginDialog extends AbsDialogFragmentViewController<LoginViewModel> implements View.OnClickListener {
    // 主要展示内容
    private LinearLayout rootLayput;
    //验证码登录
    private EditText etPhone, etVerify;
    /**
     * Serves both as the send-code button and as the countdown label; its clickable flag stays off
     * from the moment a code is requested until onSendCodeFail or the timer's onFinish turns it
     * back on.
     */
    private TextView tvSendVerify;
    private Button btnPhoneLogin;
    //账号登录输入框
    private LinearLayout etPhoneGroup, etAccountGroup;
    private EditText etAccount;
    private ImageView ivMoreAccount;
    private EditText etPassword;
    private TextView tvForgetPwd;
    private CheckBox cbPwdHideAndShow;
    private Button btnAccountLogin;
    //Icon点击切换的内容父控件
    private LinearLayout llAccountContent, llPhoneContent, llWechatContent;
    //切换Icon
    private ImageView ivOtherPhone, ivOtherAccount, ivOtherWechat, ivOtherDouyin;
    //用户协议父控件
    private CheckBox cbAcceptAgreement;
    private RelativeLayout rlAcceptAgreement;
    private TextView tvAgreementContent;

    //页面类型
    private final int pageAccount = 1000;
    /**
     * These are compile-time constants, which is what lets switchPage use them as case labels; the
     * initial currentPage value of 0 matches none of them and means no page has been shown yet.
     */
    private final int pagePhone = 1001;
    private final int pageWechat = 1002;
    private final int pageDouyin = 1003;
    //当前页面，0 为还没有切换过
    private int currentPage;
    //验证码计时器
    private CountDownTimer mTimer;
    //账号下拉窗口
    private List<LoginInfo> loginInfos;
    /**
     * Stays null until initAccountList builds it in showAccountPopup, which is why the dropdown
     * click checks it for null first.
     */
    private AccountPopupWindow accountPopupWindow;
    //LoginViewModel也会使用
    private String sessionId;
    //倒计时时间
    private int downTime = 60;
    //微信登陆开关
    private int wechatStatus = 0;
    /**
     * As with wechatStatus, 0 hides the matching switch icon; any other value read from the cached
     * init config shows it on the pages that list it.
     */
    private int douyinStatus = 0;
    //是否一键登陆
    private boolean isOneLogin = false;

    @Override
    public LoginViewModel provide() {
        // The dialog passes itself in, giving the view model a way to call the public result
        // methods below.
        return new LoginViewModel(this);
    }

    @Override
    public String getLayoutId() {
        // The layout is named as a string rather than by an R constant, matching how initView
        // resolves every id by name through TwUtils.addRInfo.
        return "layout_dialog_xgame_login";
    }

    @Override
    public void initView(View view) {
        //主要布局
        rootLayput = view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_ll_root"));
        // 验证码登录页面组件
        etPhone = view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_et_phone"));
        etVerify = view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_et_verify_code"));
        tvSendVerify = view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_tv_send_code"));
        btnPhoneLogin = view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_btn_phone_login"));
        etPhoneGroup = view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_ll_phone_input"));
        //账号密码登录页面组件
        etAccountGroup = view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_ll_account_input"));
        etAccount = view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_et_account"));
        ivMoreAccount = view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_iv_more_account"));
        etPassword = view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_et_password"));
        tvForgetPwd = view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_tv_forget_password"));
        cbPwdHideAndShow = view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_cb_pwd_hide_and_show"));
        btnAccountLogin = view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_btn_account_login"));
        //根据ICON切换显示的布局
        llAccountContent = view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_ll_content_account"));
        llPhoneContent = view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_ll_content_phone"));
        llWechatContent = view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_ll_content_wechat"));
        //底部的切换icon
        ivOtherPhone = view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_iv_other_phone"));
        ivOtherAccount = view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_iv_other_account"));
        ivOtherWechat = view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_iv_other_wechat"));
        ivOtherDouyin = view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_iv_other_douyin"));
        //用户协议父控件
        cbAcceptAgreement = view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_cb_accept_agreement"));
        rlAcceptAgreement = view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_rl_accept_agreement"));
        tvAgreementContent = view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_tv_agreement_text"));
        AgreementTextHelper.setAgreementText(getActivity(), tvAgreementContent);
        //设置点击事件
        ivOtherAccount.setOnClickListener(this);
        // Every listener is this dialog; onClick tells the sources apart by reference.
        ivOtherWechat.setOnClickListener(this);
        ivOtherPhone.setOnClickListener(this);
        ivOtherDouyin.setOnClickListener(this);
        tvSendVerify.setOnClickListener(this);
        btnPhoneLogin.setOnClickListener(this);
        tvForgetPwd.setOnClickListener(this);
        btnAccountLogin.setOnClickListener(this);
        ivMoreAccount.setOnClickListener(this);
        llWechatContent.setOnClickListener(this);  //微信登陆
        rlAcceptAgreement.setOnClickListener(this);  //同意用户协议父控件

        //密码显示与隐藏
        cbPwdHideAndShow.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Checked shows the password as plain text; unchecked masks it again.
            if (isChecked) {
                etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // Moves the cursor back to the end of the text after the transformation changes, so
            // typing continues after the last character.
            etPassword.setSelection(etPassword.getText().length());
        });

        //60s验证码定时器
        mTimer = new CountDownTimer(downTime * 1000L, 1000L) {
            @Override
            public void onTick(long l) {
                // downTime is a counter kept apart from the millis argument; each tick shows its
                // current value and then lowers it by one. After onSendCodeResult has set the
                // label to "60 s", the ticks show 60 s, 59 s and so on.
                tvSendVerify.setText(downTime + " s");
                downTime--;
            }

            @Override
            public void onFinish() {
                // Resets the counter so the next start begins again at 60, then makes the label
                // clickable and restores its normal colour.
                downTime = 60;
                tvSendVerify.setText("获取验证码");
                tvSendVerify.setClickable(true);
                tvSendVerify.setTextColor(Color.parseColor("#2F2F2F"));
            }
        };

        // The init config is cached as a JSON string; when it is empty or fails to parse, both
        // switches stay 0 and isOneLogin stays false, so only the phone and account entries
        // remain.
        String initBeanVal = (String) SPUtils.get(getActivity(), "INITLOGINDATA", "");
        if (!TextUtils.isEmpty(initBeanVal)) {
            InitBean initBean = JsonUtils.fromJson(initBeanVal, InitBean.class);
            if (initBean != null && initBean.getData() != null) {
                wechatStatus = initBean.getData().getUiConfig().getSwitchWxLogin();
                douyinStatus = initBean.getData().getUiConfig().getSwitchDyLogin();
                // One-tap login needs two things: the server status equal to 1 and a non-empty
                // ELTATOR_ONELOGIN_APPID entry in the SDK meta-data. Either one alone leaves it
                // off.
                if (initBean.getData().getUiConfig().getOnceLoginData().getOnceLoginStatus() == 1) {
                    if (TWSDK.getInstance().getMetaData() != null) {
                        if (!TextUtils.isEmpty(TWSDK.getInstance().getMetaData().getString("ELTATOR_ONELOGIN_APPID"))) {
                            //开启一键登陆
                            isOneLogin = true;
                        }
                    }
                }
            }
        }
        //微信切换icon
        if (wechatStatus == 0) {
            ivOtherWechat.setVisibility(View.GONE);    // 开关关闭
        }
        if (douyinStatus == 0) {    //抖音开关关闭
            ivOtherDouyin.setVisibility(View.GONE);
        }
        // Called last, after the widgets and the switch flags are set.
        viewModel.init(getActivity());
    }

    /**
     * 填充上一次登陆的帐号，回显到输入框
     */
    private void fillLastAccount() {
        // Writes the last login's account into the phone field, not the account field, and puts
        // the cursor at its end.
        LoginInfo loginInfo = viewModel.getLastLoginInfo(getActivity());
        etPhone.setText(loginInfo.getU());
        etPhone.setSelection(etPhone.getText().length());
    }

    @Override
    public void onResume() {
        // When one-tap is on, each resume registers a fresh listener on the shared helper. If a
        // token was already pre-fetched it requests one at once; otherwise it shows a loading
        // dialog and pre-fetches first. The root layout is hidden so the one-tap screen stands
        // alone. Without one-tap, the last page is restored, or the phone page if currentPage is
        // still 0.
        super.onResume();
        //开启一键登陆
        if (isOneLogin) {
            //TW一键登陆入口
            TwOneLoginManager.getInstance().getHelper().setAbstractTwOneLoginListener(
                    new OneLoginEventListener() {
                        @Override
                        public void onOperationEvent(int code) {
                            super.onOperationEvent(code);
                            // Operation codes not handled here reach only super; code 5 closes
                            // this whole dialog.
                            if (code == 3) {  //切换短信
                                switchPage(pagePhone);
                            } else if (code == 7) {    //切换微信
                                switchPage(pageWechat);
                            } else if (code == 6) {    //切帐号
                                switchPage(pageAccount);
                            } else if (code == 8) {    //切抖音账号
                                switchPage(pageDouyin);
                            } else if (code == 5) {    // 用户取消本次登录
                                dismiss();
                            }
                        }

                        @Override
                        public void onPreGetTokenFail(int errorCode, String errorMessage) {
                            super.onPreGetTokenFail(errorCode, errorMessage);
                            // A failed pre-fetch drops the user onto the phone page, and
                            // switchPage also makes the hidden root layout visible again.
                            LoadingDialogHelper.dismiss();
                            //预取号失败 直接显示短信登录页面
                            switchPage(pagePhone);
                        }

                        @Override
                        public void onPreGetTokenSuccess(String phone, boolean isRequestToken) {
                            super.onPreGetTokenSuccess(phone, isRequestToken);
                            // A pre-fetch succeeds first, then the token request opens the one-tap
                            // screen with the agreement page from BaseService.XIEYIHTML.
                            LoadingDialogHelper.dismiss();
                            //预取号成功后拉取一键登陆的弹窗
                            TwOneLoginManager.getInstance().getHelper().requestToken(getActivity(), BaseService.XIEYIHTML, false, false);
                        }

                        @Override
                        public void onRequestTokenFail(int errorCode, String errorMessage) {
                            super.onRequestTokenFail(errorCode, errorMessage);
                            // Only the server message is shown; no page is switched here.
                            ToastUtils.toastShow(getActivity(), errorMessage);
                        }

                        @Override
                        public void onRequestTokenSuccess(String processId, String token, String authcode) {
                            super.onRequestTokenSuccess(processId, token, authcode);
                            // Sends the three one-tap values to the view model behind a loading
                            // dialog. If the outcome arrives through showLoginError, its check for
                            // a hidden root layout brings back the phone page.
                            LoadingDialogHelper.show(getActivity());
                            viewModel.submitOneLogin(processId, token, authcode);
                        }
                    }
            );

            // Follows the same pre-fetch-or-request order as the phone icon branch in onClick.
            if (TwOneLoginManager.getInstance().getHelper().isPreGetTokenSuccess()) {
                TwOneLoginManager.getInstance().getHelper().requestToken(getActivity(), BaseService.XIEYIHTML, false, false);
            } else {
                LoadingDialogHelper.show(getActivity());
                TwOneLoginManager.getInstance().getHelper().preGetToken();
            }
            rootLayput.setVisibility(View.INVISIBLE);
        } else {
            // A page the user chose before the dialog went to the background is kept; for example,
            // being on pageAccount and returning reopens pageAccount rather than the phone page.
            switchPage(currentPage == 0 ? pagePhone : currentPage);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // fillLastAccount reads etPhone, so it relies on initView having bound the views by this
        // point.
        fillLastAccount();
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        //获取窗体高度和宽度
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getDialog() != null && getDialog().getWindow() != null) {
            // The width comes from the dimen resource named tw_dp_330 and the height wraps the
            // content; touches outside the dialog do not close it.
            int id = TwUtils.addRInfo(getActivity(), "dimen", "tw_dp_330");
            int dialogWidth = (int) getActivity().getResources().getDimension(id);
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * 切换登陆方式
     *
     * @param type 页面样式
     */
    private void switchPage(int type) {
        // Stored first so that onResume can restore the same page later.
        currentPage = type;
        // The one-tap flow leaves the root invisible, so every page switch shows it again.
        rootLayput.setVisibility(View.VISIBLE);
        switch (type) {
            // On each page the icon for the current page is hidden and the other icons are shown,
            // with the wechat and douyin icons still limited by their switches.
            case pageAccount:
                // 没有账号列表时加载本地保存的账号
                if (loginInfos == null) {
                    // loginInfos is filled only by initAccountList. Until that result arrives,
                    // each switch to this page starts another load.
                    loadSavedAccounts();
                }
                llAccountContent.setVisibility(View.VISIBLE);
                llPhoneContent.setVisibility(View.GONE);
                llWechatContent.setVisibility(View.GONE);
                ivOtherPhone.setVisibility(View.VISIBLE);
                ivOtherAccount.setVisibility(View.GONE);
                ivOtherWechat.setVisibility(wechatStatus == 0 ? View.GONE : View.VISIBLE);
                ivOtherDouyin.setVisibility(douyinStatus == 0 ? View.GONE : View.VISIBLE);
                break;
            case pagePhone:
                llAccountContent.setVisibility(View.GONE);
                llPhoneContent.setVisibility(View.VISIBLE);
                llWechatContent.setVisibility(View.GONE);
                ivOtherPhone.setVisibility(View.GONE);
                ivOtherAccount.setVisibility(View.VISIBLE);
                ivOtherWechat.setVisibility(wechatStatus == 0 ? View.GONE : View.VISIBLE);
                ivOtherDouyin.setVisibility(douyinStatus == 0 ? View.GONE : View.VISIBLE);
                break;
            case pageWechat:
                llAccountContent.setVisibility(View.GONE);
                llPhoneContent.setVisibility(View.GONE);
                llWechatContent.setVisibility(View.VISIBLE);
                ivOtherPhone.setVisibility(View.VISIBLE);
                ivOtherAccount.setVisibility(View.VISIBLE);
                ivOtherWechat.setVisibility(View.GONE);
                ivOtherDouyin.setVisibility(douyinStatus == 0 ? View.GONE : View.VISIBLE);
                break;
            case pageDouyin:
                break;
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // The page-switch icons come first, then the send-code, login, dropdown, forgot-password
        // and agreement controls.
        if (v == ivOtherAccount) {    //切换登陆方法，帐号密码登陆
            switchPage(pageAccount);
        } else if (v == ivOtherWechat) {    //切换登陆方法，微信登陆
            switchPage(pageWechat);
        } else if (v == ivOtherPhone) {    //切换登陆方法，短信登陆
            // With one-tap on, the phone icon goes back to the one-tap flow and hides the root
            // layout, as onResume does, instead of opening the phone page.
            if (isOneLogin) {   //开启一键登录的切换短信登录操作
                //预取号
                if (TwOneLoginManager.getInstance().getHelper().isPreGetTokenSuccess()) {
                    TwOneLoginManager.getInstance().getHelper().requestToken(getActivity(), BaseService.XIEYIHTML, false, false);
                } else {
                    LoadingDialogHelper.show(getActivity());
                    TwOneLoginManager.getInstance().getHelper().preGetToken();
                }
                rootLayput.setVisibility(View.INVISIBLE);
            } else {
                switchPage(pagePhone);
            }
        } else if (v == ivOtherDouyin) {    //切换登陆方法，抖音登陆
            switchPage(pageDouyin);
        } else if (v == tvSendVerify) {    //验证码登陆，发送验证码
            // An empty phone number stops the request with a toast. Otherwise the button is
            // disabled before the request so repeated taps cannot send more codes while one is
            // pending.
            if (TextUtils.isEmpty(etPhone.getText().toString())) {
                ToastUtils.toastShow(getActivity(), "请输入手机号码");
            } else {
                tvSendVerify.setClickable(false);
                viewModel.sendVerifyCode(etPhone.getText().toString());
                LoadingDialogHelper.show(getActivity());
            }
        } else if (v == btnPhoneLogin) {    //验证码登陆，登陆
            // A login without the agreement ticked opens showAgreementDialog, which replays this
            // same click after the user agrees.
            if (!cbAcceptAgreement.isChecked()) {
                showAgreementDialog(btnPhoneLogin);
                return;
            }
            if (TextUtils.isEmpty(etPhone.getText().toString()) || TextUtils.isEmpty(etVerify.getText().toString())) {
                ToastUtils.toastShow(getActivity(), "请输入手机号码和验证码");
                return;
            }
            // sessionId comes from the last onSendCodeResult; if no code was sent in this dialog,
            // the field is still null when passed on.
            viewModel.verifyPhoneLogin(etPhone.getText().toString(), etVerify.getText().toString(), sessionId);
            LoadingDialogHelper.show(getActivity());
        } else if (v == ivMoreAccount) {    //切换帐号，展开下拉框
            // The popup is 90% of the input group's width and is shifted right by 5%. For a 600 px
            // group, that is a 540 px popup at a 30 px offset, leaving 30 px on each side.
            if (accountPopupWindow != null && loginInfos != null && loginInfos.size() > 0) {
                accountPopupWindow.showAsDropDown(etAccountGroup, (int) (etAccountGroup.getWidth() * 0.05), 0);
            }
        } else if (v == llWechatContent) {    //微信登陆
            if (!cbAcceptAgreement.isChecked()) {
                showAgreementDialog(llWechatContent);
                return;
            }
            // The third-party helper is looked up by the key "wechat" and given the activity to
            // run its login.
            TwConnectSDK.getInstance().getThirdLoginHelper("wechat").login(getActivity());
        } else if (v == tvForgetPwd) {    //忘记密码
            // Forgot-password needs an account first, because the trimmed account text is handed
            // to the new dialog.
            if (TextUtils.isEmpty(etAccount.getText().toString().trim())) {
                ToastUtils.toastShow(getActivity(), "请先输入账号");
                return;
            }
            // Looking the dialog up by tag stops a second forgot-password dialog from stacking on
            // top of one that is already visible.
            Fragment fragment = getActivity().getFragmentManager().findFragmentByTag("XGameForgetPasswordDialog");
            if (fragment != null && fragment.isVisible()) {
                return;
            }
            //调用忘记密码dialog，并且将编辑框的数据传给忘记密码dialog
            ForgetPasswordDialog forgetPasswordDialog = new ForgetPasswordDialog();
            forgetPasswordDialog.setAccount(etAccount.getText().toString().trim());
            forgetPasswordDialog.show(getActivity().getFragmentManager(), "XGameForgetPasswordDialog");
        } else if (v == btnAccountLogin) {    //帐号登陆
            if (!cbAcceptAgreement.isChecked()) {
                showAgreementDialog(btnAccountLogin);
                return;
            }
            // Both fields are trimmed before they are sent, so leading or trailing spaces in a
            // password are dropped.
            LoadingDialogHelper.show(getActivity());
            viewModel.accountLogin(etAccount.getText().toString().trim(), etPassword.getText().toString().trim());
        } else if (v == rlAcceptAgreement) { //用户协议
            // Tapping anywhere on the agreement row flips the checkbox.
            cbAcceptAgreement.setChecked(!cbAcceptAgreement.isChecked());
        }
    }

    /**
     * 弹出未同意用户协议框
     *
     * @param view 触发协议框的控件
     */
    private void showAgreementDialog(View view) {
        // Opens a prompt carrying the view model's agreement and privacy URLs; agreeing ticks the
        // checkbox and then re-runs the blocked action.
        TwVerifyAgreementLoginDialog dialog = new TwVerifyAgreementLoginDialog();
        dialog.setText("为保障您的合法权益，请阅读并同意用户服务协议和隐私政策",
                viewModel.getAgreementUrl(),
                viewModel.getPrivacyUrl());
        // The prompt cannot be closed with back or an outside tap.
        dialog.setCancelable(false);
        // The box is ticked before onClick is replayed, so the replayed click passes the agreement
        // check instead of opening this prompt again.
        dialog.setOnButtonResultListener(new TwVerifyAgreementLoginDialog.OnButtonResultListener() {
            @Override
            public void onAgree() {
                dialog.dismiss();
                cbAcceptAgreement.setChecked(true);
                // 调用按钮的点击方法，执行按钮请求
                LoginDialog.this.onClick(view);
            }
        });
        dialog.show(getActivity().getFragmentManager(), "TwVerifyAgreementLoginDialog");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The one-tap helper is shared through a singleton, so its listener is cleared to stop
        // callbacks into this destroyed dialog.
        TwOneLoginManager.getInstance().getHelper().setAbstractTwOneLoginListener(null);
        //释放定时器
        if (mTimer != null) {
            mTimer.cancel();
            // Nulling the timer makes onSendCodeResult skip starting a countdown once the dialog
            // is gone.
            mTimer = null;
        }
        //关闭账号下拉窗口
        if (accountPopupWindow != null) {
            accountPopupWindow.dismiss();
        }
    }

    /**
     * 发送验证码返回
     *
     * @param baseData 返回参数
     */
    public void onSendCodeResult(BaseDataV2 baseData) {
        // The server message is shown on success too. The returned session id is kept for
        // verifyPhoneLogin, and the label starts at downTime, which is 60 unless a countdown is
        // still running.
        LoadingDialogHelper.dismiss();
        ToastUtils.toastShow(getActivity(), baseData.getErrorMessage());
        sessionId = baseData.getSessionId();
        //发送验证码请求回来后，发起计时60s提示
        if (mTimer != null) {
            tvSendVerify.setText(downTime + " s");
            tvSendVerify.setTextColor(Color.parseColor("#FFD700"));
            tvSendVerify.setClickable(false);
            mTimer.start();
        }
    }

    /**
     * 显示登录错误的弹框
     */
    public void showLoginErrorDialog(LoginInfoBean.Data.Dialog dialog) {
        // Passes the current trimmed account and password to the error dialog, together with the
        // dialog data from the server.
        LoadingDialogHelper.dismiss();
        LoginErrorDialog errorDialog = new LoginErrorDialog();
        errorDialog.setLoginData(etAccount.getText().toString().trim(), etPassword.getText().toString().trim(), dialog);
        errorDialog.show(getActivity(), "LoginErrorHandleDialog");
    }

    /**
     * 登录成功返回
     *
     * @param loginInfoBean 登录返回参数
     * @param rememberAcc   是否记住账号
     */
    public void onLoginSuccess(LoginInfoBean loginInfoBean, boolean rememberAcc) {
        // Sets isautologin first. With rememberAcc the account joins the SD-card list; otherwise
        // the name, password and an issave flag go to shared preferences. Session info is stored
        // before the completion handler runs.
        LoadingDialogHelper.dismiss();
        SPUtils.put(getActivity(), "isautologin", true);
        if (loginInfoBean.getData() != null) {
            //将登录信息添加到本地SD卡保存
            if (rememberAcc) {
                LoginInfoUtils.addLoginInfoToSDCard(getActivity(), loginInfoBean.getData().getUname(), loginInfoBean.getData().getPwd(), true);
            } else {
                TwUtils.setSharePreferences(getActivity(), "eltator_account", loginInfoBean.getData().getUname());
                TwUtils.setSharePreferences(getActivity(), "eltator_password", loginInfoBean.getData().getPwd());
                TwUtils.setSharePreferences(getActivity(), "eltator_issave", true);
            }
            //将登录信息保存到TwBaseInfo
            TwBaseInfo.gSessionObj.setInfoBean(getActivity(), loginInfoBean);
            LoginCompleteHandler.getInstance().complete(getActivity(),
                    loginInfoBean.getData().getUname(),
                    loginInfoBean.getData().getPwd(),
                    true,
                    "1",
                    loginInfoBean.getData().getCancelResetLogin(),
                    loginInfoBean.getData().getCancelResetMsg(),
                    loginInfoBean.getData().isFcm()
            );
            // The register report is sent only when reg equals 1, with the uid turned into a
            // string by concatenation.
            if (loginInfoBean.getData().getReg() == 1) {
                LogReportUtils.getDefault().onRegisterReport(loginInfoBean.getData().getUname(), loginInfoBean.getData().getUid() + "");
            }
        }
    }

    /**
     * 初始化账号密码登录模式的下拉数据和下拉框
     */
    public void initAccountList(List<LoginInfo> temporaryInfos) {
        // Builds the dropdown list from the inner store in reverse order, then adds SD-card
        // accounts, also in reverse. An SD-card account is added only if temporaryInfos contains
        // it and its password is non-empty; duplicates are skipped as LoginInfo's equals decides.
        // For example, inner [a, b] and SD [b, c, d], with only c in temporaryInfos and holding a
        // password, gives [b, a, c].
        LoadingDialogHelper.dismiss();
        loginInfos = new ArrayList<>();
        //将内部保存的账号密码加入下拉数据
        List<LoginInfo> loginInfos_temp = LoginInfoUtils.getInnerLoginInfo(getActivity().getApplication());
        for (int i = loginInfos_temp.size() - 1; i > -1; i--) {
            if (!loginInfos.contains(loginInfos_temp.get(i))) {
                loginInfos.add(loginInfos_temp.get(i));
            }
        }
        //将SD卡中存在于返回列表且有密码的账号加入下拉数据
        if (temporaryInfos != null) {
            // A null temporaryInfos skips the SD-card accounts entirely, leaving only the inner
            // ones.
            List<LoginInfo> loginInfos_sd = LoginInfoUtils.getLoginInfoFormSDCard(getActivity().getApplication());
            for (int i = loginInfos_sd.size() - 1; i > -1; i--) {
                if (!loginInfos.contains(loginInfos_sd.get(i))) {
                    if (temporaryInfos.contains(loginInfos_sd.get(i)) && !TextUtils.isEmpty(loginInfos_sd.get(i).getP())) {
                        loginInfos.add(loginInfos_sd.get(i));
                    }
                }
            }
        }
        // The first entry fills both fields; an empty list leaves them as they were.
        if (loginInfos.size() > 0) {
            etAccount.setText(loginInfos.get(0).getU());
            etPassword.setText(loginInfos.get(0).getP());
        }
        showAccountPopup();
    }

    /**
     * 发送验证码失败
     *
     * @param errorCode    错误码
     * @param errorMessage 错误信息
     */
    public void onSendCodeFail(int errorCode, String errorMessage) {
        // Re-enables the send button so the user can try again; no countdown is started.
        LoadingDialogHelper.dismiss();
        ToastUtils.toastShow(getActivity(), "发送验证码失败：[" + errorCode + ":" + errorMessage + "]");
        //失败后设置按钮可用
        tvSendVerify.setClickable(true);
    }

    /**
     * 初始化账号列表弹窗
     */
    private void showAccountPopup() {
        // The popup is sized from the account input group: 90% of its width and 2.5 times its
        // height. onAccountSelected ignores its argument and refills the fields from the head of
        // loginInfos, or clears the account field when the list is empty.
        accountPopupWindow = new AccountPopupWindow(getActivity(), loginInfos, new AccountPopupWindow.AccountSelectListener() {
            @Override
            public void onAccountSelected(String account) {
                if (loginInfos.size() == 0) {
                    // 已经没有账号信息了
                    accountPopupWindow.dismiss();
                    etAccount.getText().clear();
                } else {
                    // 自动拿第一个放进去
                    accountPopupWindow.dismiss();
                    LoginInfo firstInfo = loginInfos.get(0);
                    etAccount.setText(firstInfo.getU());
                    etAccount.setSelection(etAccount.getText().length());
                    etPassword.setText(firstInfo.getP());
                }
            }

            @Override
            public void onAccountSelectedWithPassword(String account, String password) {
                // Here the chosen account and password from the popup go straight into the fields.
                accountPopupWindow.dismiss();
                etAccount.setText(account);
                etAccount.setSelection(etAccount.getText().length());
                etPassword.setText(password);
            }
        }, etAccount.getText().toString(), (int) (etAccountGroup.getWidth() * 0.9), (int) (etAccountGroup.getHeight() * 2.5));
    }

    /**
     * 将SD卡保存的账号交给ViewModel处理
     */
    private void loadSavedAccounts() {
        // The local list shadows the field, so the field stays null until initAccountList runs.
        // Each account is sent with an empty pwd, so only the names reach the view model.
        List<LoginInfo> loginInfos = LoginInfoUtils.getLoginInfoFormSDCard(getActivity().getApplication());
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < loginInfos.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("uname", loginInfos.get(i).getU());
                jsonObject.put("pwd", "");
                jsonArray.put(jsonObject);
            }
            String storeContent = jsonArray.toString();
            // The loading dialog is shown only after the JSON is built. If a put throws, the error
            // is printed and no request or loading dialog follows.
            LoadingDialogHelper.show(getActivity());
            viewModel.setSavedAccounts(storeContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录事件，错误回抛
     *
     * @param errorCode    错误码
     * @param errorMessage 错误信息
     */
    public void showLoginError(int errorCode, String errorMessage) {
        // A hidden root means the one-tap flow was active, so the phone page is brought back
        // before the error appears.
        if (rootLayput.getVisibility() == View.INVISIBLE) {
            rootLayput.setVisibility(View.VISIBLE);
            switchPage(pagePhone);
        }
        LoadingDialogHelper.dismiss();
        String msg = "亲爱的玩家，您好！登录异常，如有需要请联系客服\n" +
                "错误码：" + errorCode + "\n" +
                errorMessage;
        // When the dialog cannot be built or shown, the same message falls back to a toast; its
        // single button only dismisses it.
        try {
            TwCommomDialog twCommomDialog = new TwCommomDialog();
            twCommomDialog.setContent(msg)
                    .setDiaCancelable(true)
                    .setShowOneBtn(true)
                    .setLiftClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                twCommomDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .show(getActivity().getFragmentManager(), "onAuthResult");
        } catch (Exception e) {
            ToastUtils.toastShow(getActivity(), msg);
        }
    }
}
