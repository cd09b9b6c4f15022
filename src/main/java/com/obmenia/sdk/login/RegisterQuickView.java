/*
 * Builds a quick-registration panel that asks the server for a generated account name and
 * password, shows them in two fields and registers them once the user accepts the agreement.
 * initData fetches the credentials and resolves an optional local agreement URL, and the refresh
 * icon repeats that step. initRegister checks the network and both fields, then posts them with
 * action reg. On success it sets the auto-login and save-password flags, sends reports, and hands
 * the trimmed credentials, channel id and session id to ControlCenter. Tapping the agreement link
 * only opens the text in CommonWebActivity; only the checkbox unlocks registration.
 */
package com.obmenia.sdk.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmenia.logreport.LogReportUtils;
import com.obmenia.sdk.ControlCenter;
import com.obmenia.sdk.activity.CommonWebActivity;
import com.obmenia.sdk.model.FastRegResult;
import com.obmenia.sdk.model.RegSucResult;
import com.obmenia.sdk.net.http.CallBackAdapter;
import com.obmenia.sdk.net.service.BaseService;
import com.obmenia.sdk.net.status.BaseInfo;
import com.obmenia.sdk.utils.CommonUtils;
import com.obmenia.sdk.utils.HttpUtils;
import com.obmenia.sdk.utils.RUtils;
import com.obmenia.sdk.utils.SPUtils;
import com.obmenia.sdk.utils.ToastUtils;
import com.obmenia.sdk.widget.CustomEditText;

public class RegisterQuickView extends FrameLayout {

	private EditText mEtAccountLoginPassword;
	private Button mBtnAccountLoginRe;

	/** * 用户协议 */
	private String buer_tv_accept_agreement_url = BaseService.COMMON_DOMAIN_IMAGE+"/html/xieyi.html";
	private CustomEditText mEtaccount_login_account;
    private TextView buer_tv_accept_agreement;

    private ImageView iv_login_refurbish;
    private Activity mActivity;
    private View mView;
    private CheckBox buer_cb_account_login_hide_show;
	/**
	 * initView runs before initData so that the fields the fetch callback fills are already bound.
	 */
	public RegisterQuickView(Activity mActivity) {
		super(mActivity);
		this.mActivity = mActivity;
		mView = View.inflate(mActivity,RUtils.addRInfo( "layout", "buer_register_quick"),this);
		initView();
		initData();
	}

	private void initData() {
        // Reports interval code "50" on every call, refreshes included.
        LogReportUtils.getDefault().onReportInterval("50");

		HttpUtils.getInstance().postBASE_URL().addDo("get_reg_user")
				.isShowprogressDia(mActivity, true,"账号获取中")
				.build().execute(new CallBackAdapter<FastRegResult>(FastRegResult.class) {
			@Override
			protected void onNext(FastRegResult result) {
				// A reply without info leaves the fields untouched, so any account shown earlier
				// is kept.
				if (result == null || result.getInfo() == null) {
					return;
				}
				mEtaccount_login_account.setText(result.getInfo().getUname());
				mEtAccountLoginPassword.setText(result.getInfo().getPwd());
			}
		});
        // Looks the string resource up by name. A result of 0 means none is defined, so the local
        // URL is cleared and the click handler falls back to other sources.
        int address = RUtils.addRInfo(mActivity,"string","local_accept_agreement_url");
        if(address!=0){
            buer_tv_local_accept_agreement_url = mActivity.getString(address);
        }else{
            buer_tv_local_accept_agreement_url = null;
        }

	}
    /**
     * This is declared below the code that assigns it, but field initializers run before the
     * constructor body. The null is therefore set first, and the value from initData is not
     * overwritten.
     */
    private String buer_tv_local_accept_agreement_url =null;
    private CheckBox buer_cb_accept_agreement;

    private void initView() {
		mEtaccount_login_account = mView.findViewById(RUtils.addRInfo( "id", "buer_account_login_account"));
		mEtAccountLoginPassword = mView.findViewById(RUtils.addRInfo( "id", "buer_account_login_password"));
		// When the custom field fires its delete callback the password is emptied too, so the
		// generated password does not stay beside an edited account.
		mEtaccount_login_account.setmDelListener(new CustomEditText.CustomEditTextDelListener() {
			@Override
			public void DelStr() {
				mEtAccountLoginPassword.setText("");
			}
		});
		mBtnAccountLoginRe = mView.findViewById(RUtils.addRInfo( "id", "buer_account_login_reg"));
		mBtnAccountLoginRe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
				// Registration is gated only on the checkbox; tapping the agreement link does not
				// tick it.
				if(buer_cb_accept_agreement.isChecked()){
                    initRegister();
                }else{
                    ToastUtils.toastShow(getContext(),"请先阅读并同意用户及隐私协议");
                }
            }
        });
        iv_login_refurbish = mView.findViewById(RUtils.addRInfo( "id", "iv_login_refurbish"));
        buer_tv_accept_agreement = mView.findViewById(RUtils.addRInfo( "id", "buer_tv_accept_agreement"));
        buer_tv_accept_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        buer_tv_accept_agreement.getPaint().setAntiAlias(true);
        buer_tv_accept_agreement.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The link is chosen anew on each click: the local resource URL first, then
				// BaseInfo.argeement_url, then the default. For example, with both set, the local
				// URL wins because it is assigned last.
				if(TextUtils.isEmpty(BaseInfo.argeement_url)==false){
					buer_tv_accept_agreement_url = BaseInfo.argeement_url;
				}
                if(TextUtils.isEmpty(buer_tv_local_accept_agreement_url)==false){
                    buer_tv_accept_agreement_url = buer_tv_local_accept_agreement_url;
                }
                getContext().startActivity(new Intent(getContext(),CommonWebActivity.class).putExtra("url",buer_tv_accept_agreement_url));
			}
		});
        buer_cb_accept_agreement = mView.findViewById(RUtils.addRInfo("id","buer_cb_accept_agreement"));
        // Starts unchecked, so the user must tick it before the register button does anything but
        // show a toast.
        buer_cb_accept_agreement.setChecked(false);
        iv_login_refurbish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initData();
            }
        });
        buer_cb_account_login_hide_show = mView.findViewById(RUtils.addRInfo( "id", "buer_cb_account_login_hide_show"));
        buer_cb_account_login_hide_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    // 显示密码
                    mEtAccountLoginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    // 隐藏密码
                    mEtAccountLoginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the cursor back at the end of the password after the display mode switches.
                mEtAccountLoginPassword.setSelection(mEtAccountLoginPassword.length());
            }
        });
        // The password starts masked; the toggle listener only acts on later changes.
        mEtAccountLoginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }
    
    @Override
	protected void onFinishInflate() {
    	super.onFinishInflate();
	}

	protected void initRegister() {
		// Checks run in the order network, account, password. The first failure shows its toast
		// and returns before any report or request.
		if (!CommonUtils.isNetWorkAvailable(mActivity)) {
			ToastUtils.toastShow(mActivity, "网络异常,请检查连接状态或稍后再试");
			return;
		}
		if (TextUtils.isEmpty(mEtaccount_login_account.getText())) {
			ToastUtils.toastShow(mActivity, "未获取账号");
			return;
		}
		if (TextUtils.isEmpty(mEtAccountLoginPassword.getText())) {
			ToastUtils.toastShow(mActivity, "未获取密码");
			return;
		}
        // Interval code "60" is reported only after all three checks pass.
        LogReportUtils.getDefault().onReportInterval("60");
		HttpUtils.getInstance().postBASE_URL().addDo("reg")
				.addParams("uname", mEtaccount_login_account.getText().toString().trim())
				.addParams("pwd",mEtAccountLoginPassword.getText().toString().trim())
				.isShowprogressDia(mActivity, true,"登录中")
				.build().execute(new CallBackAdapter<RegSucResult>(RegSucResult.class) {
					@Override
                    protected void onErrorAfterToast(int code, String msg, String url) {
					    ToastUtils.toastShow(mActivity,msg);
                        LogReportUtils.getDefault().onRegisterErrorReport(code,msg);
                    }

                    @Override
					protected void onNext(RegSucResult result) {
						// Both flags are stored before ControlCenter.registerSuccess runs.
						SPUtils.put(mActivity, "isautologin", true);
						SPUtils.put(mActivity, "savepsd", true);
                        LogReportUtils.getDefault().onEventReport(result);
                        LogReportUtils.getDefault().onRegisterSuccReport(mActivity,result.getInfo().getUname());
						// Credentials are taken from the fields, trimmed as they were sent, and
						// not from the reply; only the session id comes from the result. The
						// fourth argument is always true here.
						ControlCenter.getInstance().registerSuccess(mActivity,
								mEtaccount_login_account.getText().toString().trim(),
								mEtAccountLoginPassword.getText().toString().trim(),
								true,
								BaseInfo.gChannelId,
								result.getSessionId()
						);

					}

				});

	}
}
