/*
 * Shows one saved account as a one-tap login panel. When built with a saved-login list it picks
 * the last-used entry, fills the account row and marks it as the last login. Tapping the row opens
 * a dropdown of saved accounts, and a selection replaces the held credentials. The login button
 * can run a passport check first, then shows a loading dialog and hands the credentials to the
 * presenter. onLoginSuccess and showErrorDialog are the two result paths, and both dismiss that
 * dialog; the "more" text instead posts a LoginEvent to switch to phone login.
 */
package com.eltator.gamesdk.internal.user.view.login;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltator.gamesdk.eventbus.event.LoginEvent;
import com.eltator.gamesdk.model.vo.Access;
import com.eltator.gamesdk.net.model.LoginInfo;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwLogUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.percent.PercentRelativeLayout;
import com.eltator.mobile.eventbus.event.EventBus;
import com.eltator.ui.AccountPopupWindow;
import com.eltator.ui.AgreementTextHelper;
import com.eltator.ui.LoadingDialogHelper;
import com.eltator.ui.LoginCompleteHandler;
import com.eltator.ui.LoginErrorDialog;
import com.eltator.ui.PassportVerifier;
import com.eltator.ui.FastLoginPresenter;

import java.util.List;

public class FastLoginView extends LoginFrameLayout implements View.OnClickListener {
    private View rootView;

    private PercentRelativeLayout accountLayout;
    private RelativeLayout agreementLayout;
    private Button loginButton;
    private TextView chooseMoreText;
    private TextView accountText;
    private TextView lastLoginTip;
    private Activity activity;
    private ImageView moreIcon;
    private FastLoginPresenter presenter;

    private String lastUsername;
    /**
     * Credentials that the login button submits; they stay null until showAccount runs, and
     * tryLogin does nothing while they are null.
     */
    private Access account;
    private List<LoginInfo> loginInfoList;
    /**
     * Rebuilt on every showPopup call and read from inside its own listener to dismiss itself.
     */
    public AccountPopupWindow popup;
    private CheckBox agreementCheckBox;
    private TextView agreementText;

    public FastLoginView(Activity activity) {
        super(activity);
        initViews(activity);
    }

    /**
     * This and the next two overloads pass attrs, so they resolve to the Context-based superclass
     * constructors, which neither record the activity reference nor fill the agreement keyword
     * lists.
     */
    public FastLoginView(Activity activity, AttributeSet attrs) {
        super(activity, attrs);
        initViews(activity);
    }

    public FastLoginView(Activity activity, AttributeSet attrs, int defStyleAttr) {
        super(activity, attrs, defStyleAttr);
        initViews(activity);
    }

    public FastLoginView(Activity activity, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(activity, attrs, defStyleAttr, defStyleRes);
        initViews(activity);
    }

    /**
     * Only this constructor supplies the saved-login list. The field is assigned before initViews,
     * because initViews reads it to preselect an account; in the other constructors it stays null
     * and no account is shown.
     */
    public FastLoginView(Activity activity, List<LoginInfo> loginInfoList) {
        super(activity);
        this.loginInfoList = loginInfoList;
        initViews(activity);
    }

    /**
     * Builds a fresh Access on each call, so the most recent pick always replaces earlier
     * credentials. The last-login tip shows only when the name matches lastUsername, which is set
     * once in initViews.
     */
    private void showAccount(String userName, String password) {
        accountText.setText(userName);
        account = new Access();
        account.setUserName(userName);
        account.setPassword(password);
        if (userName.equals(lastUsername)) {
            lastLoginTip.setVisibility(VISIBLE);
        } else {
            lastLoginTip.setVisibility(GONE);
        }
    }

    public void initViews(Context context) {
        // The cast requires the context to be an Activity.
        activity = (Activity) context;
        // The third argument attaches the inflated layout to this view, so rootView is this view
        // itself. Resource ids are looked up at runtime by type and name.
        rootView = inflate(context, TwUtils.addRInfo(context.getApplicationContext(), "layout", "eltator_view_account_fast_login"), this);
        moreIcon = rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id", "eltator_fast_login_more"));
        loginButton = rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id", "eltator_fast_login_btn"));
        chooseMoreText = rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id", "eltator_fast_login_tv_more_choose"));
        accountLayout = rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id", "eltator_fast_login_ll_v1"));
        accountText = rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id", "eltator_fast_login_tv_selected"));
        lastLoginTip = rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id", "eltator_tv_last_login_tip"));
        agreementLayout = rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id", "eltator_rl_accept_agreement"));
        loginButton.setOnClickListener(this);
        chooseMoreText.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        // The whole agreement row is a tap target; onClick toggles the checkbox for it.
        agreementLayout.setOnClickListener(this);
        agreementCheckBox = rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id", "eltator_cb_accept_agreement"));
        agreementText = rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id", "eltator_tv_agreement_text"));
        AgreementTextHelper.setAgreementText(getContext(), agreementText);
        presenter = new FastLoginPresenter(this);

        if (loginInfoList != null) {
            LoginInfo loginInfo = LoginInfoUtils.getLastLoginInfo(context, loginInfoList);
            // lastUsername must be set before showAccount so the "last login" tip is shown for
            // this preselected entry.
            lastUsername = loginInfo.getU();

            showAccount(loginInfo.getU(), loginInfo.getP());
        }
    }

    @Override
    public void onClick(View view) {
        // The account row and the arrow icon both open the account dropdown.
        if (view == accountLayout || view == moreIcon) {
            showPopup();
        } else if (view == loginButton) {
            tryLogin();
        } else if (view == chooseMoreText) {
            // Code 11 asks the listener of LoginEvent to switch to the phone login screen.
            LoginEvent event = new LoginEvent("phone login", 11);
            EventBus.getDefault().post(event);
        } else if (view == agreementLayout) {
            agreementCheckBox.setChecked(!agreementCheckBox.isChecked());
        }
    }

    private void tryLogin() {
        if (account != null) {
            // The passport flag comes from cached init config. When it is on, login goes ahead
            // only through onConfirm; onCancel is empty, so cancelling abandons the attempt.
            if (isPassportCheckEnabled(getContext())) {
                PassportVerifier verifier = new PassportVerifier(getActivityReference(), new PassportVerifier.Callback() {
                    @Override
                    public void onConfirm() {
                        submitLogin();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                verifier.check();
            } else {
                submitLogin();
            }
        } else {
            TwLogUtils.w("account info is null");
        }
    }

    private void submitLogin() {
        // The loading dialog stays up until a result path, such as onLoginSuccess or
        // showErrorDialog, dismisses it.
        LoadingDialogHelper.show(getActivityReference(), "登陆中...", false);
        presenter.login(account);
    }

    public void showErrorDialog(LoginInfoBean.Data.Dialog dialog) {
        LoadingDialogHelper.dismiss();

        LoginErrorDialog loginErrorDialog = new LoginErrorDialog();
        // account is non-null here, because submitLogin is only reached after tryLogin's null
        // check.
        loginErrorDialog.setLoginData(account.getUserName(), account.getPassword(), dialog);
        loginErrorDialog.show(getActivityReference(), "LoginErrorHandleDialog");
    }

    @Override
    public void onLoginSuccess(LoginInfoBean results) {
        // The superclass call runs first so that credentials and session are cached before the
        // auto-login flags are set and completion runs.
        super.onLoginSuccess(results);
        // If the activity has already been collected, the flags and the completion step are
        // skipped.
        if (getActivityReference() != null) {
            SPUtils.put(getActivityReference(), "isautologin", true);
            SPUtils.put(getActivityReference(), "savepsd", true);

            LoginCompleteHandler.getInstance().complete(
                    getActivityReference(),
                    results.getData().getUname(),
                    results.getData().getPwd(),
                    true, "1",
                    results.getData().getCancelResetLogin(),
                    results.getData().getCancelResetMsg(),
                    results.getData().isFcm()
            );
        }
    }

    public void showPopup() {
        TwLogUtils.i(accountLayout.getWidth() + "," + (int) (accountLayout.getHeight() * 3.5));
        // The dropdown matches the row's width and is 2.5 times its height, so a 120px row gives a
        // 300px popup.
        popup = new AccountPopupWindow(getContext(), loginInfoList, new AccountPopupWindow.AccountSelectListener() {
            @Override
            public void onAccountSelected(String accountName) {
                // An empty list is treated as every saved account being gone: the popup closes and
                // event code 21 asks for the login stack to be reopened.
                if (loginInfoList.size() == 0) {
                    popup.dismiss();
                    LoginEvent event = new LoginEvent("clear stack to reopen", 21);
                    EventBus.getDefault().post(event);
                    return;
                }
                // When the named account is the one on display, the row resets to the first entry
                // in the list.
                if (accountName.equals(accountText.getText().toString().trim())) {
                    LoginInfo loginInfo = loginInfoList.get(0);
                    showAccount(loginInfo.getU(), loginInfo.getP());
                }
            }

            @Override
            public void onAccountSelectedWithPassword(String accountName, String password) {
                TwLogUtils.i(accountName);
                popup.dismiss();
                showAccount(accountName, password);
            }
        }, accountText.getText().toString(), accountLayout.getWidth(), (int) (accountLayout.getHeight() * 2.5));

        // Anchored below the account row.
        popup.showAsDropDown(accountLayout);
    }

}
