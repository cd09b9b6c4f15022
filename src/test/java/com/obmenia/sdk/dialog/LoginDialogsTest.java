/*
 * Drives the login dialogs through LoginControl and BeApi against the server helper of the base
 * class. Each test then checks three things: the result strings gathered in results, which dialog
 * fragments are still open, and what the server recorded. Most tests reach the account login
 * dialog through openLoginDialog. The Tencent tests instead set the buer_ISTENCENT metadata before
 * BeApi.login and inspect the first child of the dialog's control layout. Because login and
 * registration finish later than the click, tests poll with waitFor before asserting.
 */
package com.obmenia.sdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obmenia.OauthResp;
import com.obmenia.sdk.BeApi;
import com.obmenia.sdk.LoginControl;
import com.obmenia.sdk.LoginTestBase;
import com.obmenia.sdk.login.AccRegView;
import com.obmenia.sdk.login.LoginByAccountView_tencent;
import com.obmenia.sdk.login.dialog.RegisterQuickView_tencent;
import com.obmenia.sdk.net.status.BaseInfo;
import com.obmenia.sdk.utils.LoginInfoUtils;
import com.obmenia.sdk.utils.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** issue 4: the Be login dialogs and views */
public class LoginDialogsTest extends LoginTestBase {

    /**
     * The account login dialog is reached only through the phone code dialog: clicking its 账号登录
     * (account login) text is what brings up the logindialog view returned here.
     */
    private View openLoginDialog() {
        LoginControl.getInstance().showPhoneLoginByCode(activity);
        clickText(view("loginByPhoneCodeDialog"), "账号登录");
        return view("logindialog");
    }

    /**
     * True when any log the server received carries this step value. Used to wait for the reports
     * that follow a login.
     */
    private boolean logged(String step) {
        return server.logs.stream().anyMatch(l -> step.equals(l.get("step")));
    }

    @Test
    public void accountLoginAndLogReports() {
        // The account must exist on the server first, so that the login has a uid to compare the
        // result with.
        String uid = server.createAccount("acc001", "pass01", null).uid;
        View v = openLoginDialog();
        type(v, "buer_et_account", "acc001");
        type(v, "buer_et_password", "pass01");
        click(v, "buer_btn_account");
        // The first result must be "4 " followed by this account's uid, and by then the login
        // dialog must be gone.
        waitFor(() -> !results.isEmpty());
        assertEquals("4 " + uid, results.get(0));
        assertNull(fragment("logindialog"));
        // The log reports with steps 30 and 40 may arrive after the result, so they are awaited on
        // their own.
        waitFor(() -> logged("30") && logged("40"));
    }

    @Test
    public void loginDialogWays() {
        // Each pair names a clickable view in the login dialog and the tag of the dialog that must
        // replace it.
        String[][] ways = {{"buer_tv_fast_reg", "registerQuickDialog"}, {"buer_img_goto_select_acc", "selectAccDialog"},
                {"buer_tv_phonelogin", "loginByPhoneCodeDialog"}};
        // A fresh login dialog is opened for every way, because each click must close it.
        for (String[] way : ways) {
            click(openLoginDialog(), way[0]);
            assertNotNull(way[1], fragment(way[1]));
            assertNull(fragment("logindialog"));
        }
        // back in the phone code dialog, then in the login dialog: login cancel twice
        ((DialogFragment) fragment("loginByPhoneCodeDialog")).getDialog().onBackPressed();
        assertNull(fragment("loginByPhoneCodeDialog"));
        // The phone code dialog was just closed, so the login dialog is opened again through it.
        openLoginDialog();
        ((LoginDialog) fragment("logindialog")).getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Exactly two results are expected, one per back press, so opening the three ways above
        // must report nothing.
        assertEquals(Arrays.asList("6 null", "6 null"), results);
        assertNull(fragment("logindialog"));
    }

    @Test
    public void accountRegistration() {
        View v = openLoginDialog();
        click(v, "buer_tv_acc_reg");
        // The registration form replaces the login form inside buer_linearlayout_logincontrol. It
        // uses the same field ids, so lookups are scoped to this first child.
        View reg = ((ViewGroup) find(v, "buer_linearlayout_logincontrol")).getChildAt(0);
        assertTrue(reg instanceof AccRegView);
        type(reg, "buer_et_account", "myacc01");
        type(reg, "buer_et_password", "mypass01");
        click(reg, "buer_btn_account");
        waitFor(() -> !results.isEmpty());
        // The server must hold the password exactly as typed.
        assertEquals("mypass01", server.findByName("myacc01").pwd);
        assertEquals("4 " + server.findByName("myacc01").uid, results.get(0));
    }

    @Test
    public void quickRegistration() {
        LoginControl.getInstance().showRegFastDialog(activity);
        View v = view("registerQuickDialog");
        TextView account = (TextView) find(v, "buer_account_login_account");
        // The offered account name is filled in only after the dialog opens, so the test waits for
        // text before reading it.
        waitFor(() -> account.length() > 0);
        String offered = account.getText().toString();
        // The refresh icon must replace the offered name with a different one.
        click(v, "iv_login_refurbish");
        waitFor(() -> !offered.equals(account.getText().toString()));
        // Without the agreement box ticked, registering only shows the toast asking the user to
        // read and accept the user and privacy agreement.
        click(v, "buer_account_login_reg");
        assertEquals("请先阅读并同意用户及隐私协议", ShadowToast.getTextOfLatestToast());
        click(v, "buer_tv_accept_agreement");
        // Tapping the agreement text starts an activity whose url extra is BaseInfo.argeement_url.
        assertEquals(BaseInfo.argeement_url, shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        ((CheckBox) find(v, "buer_cb_accept_agreement")).setChecked(true);
        click(v, "buer_account_login_reg");
        // do=reg, then registerSuccess → startAutoLogin: the new account and password are shown once, then logged in
        waitFor(() -> !results.isEmpty());
        // The name is read only after the result arrives, so it is the name that was actually
        // registered.
        String uname = account.getText().toString();
        assertEquals("4 " + server.findByName(uname).uid, results.get(0));
        // The latest alert dialog must show both the registered name and the password the server
        // stored for it.
        String shown = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(shown.contains(uname) && shown.contains(server.findByName(uname).pwd));
    }

    @Test
    public void selectSavedAccount() {
        String uid = server.createAccount("sel001", "pw0001", null).uid;
        server.createAccount("sel002", "pw0002", null);
        // Both accounts are saved locally so that the select dialog lists them. Picking sel001 by
        // its text must log in that account.
        LoginInfoUtils.addLoginInfoToStorage(activity, "sel001", "pw0001", true);
        LoginInfoUtils.addLoginInfoToStorage(activity, "sel002", "pw0002", true);
        LoginControl.getInstance().showSelectAccDialog(activity);
        clickText(view("selectAccDialog"), "sel001");
        waitFor(() -> !results.isEmpty());
        assertEquals("4 " + uid, results.get(0));
        assertNull(fragment("selectAccDialog"));
    }

    private View openTencent() {
        // With buer_ISTENCENT set to true, BeApi.login opens the login dialog with a Tencent view
        // as the first child of its control layout.
        meta("buer_ISTENCENT", "true");
        BeApi.getInstance().login(activity);
        return ((ViewGroup) find(view("logindialog"), "buer_linearlayout_logincontrol")).getChildAt(0);
    }

    @Test
    public void tencentPhoneCodeLogin() {
        // With no saved account, that first view must be the quick registration view.
        assertTrue(openTencent() instanceof RegisterQuickView_tencent);
        click(view("logindialog"), "buer_img_verificationcode");
        // The phone code dialog opened from the Tencent dialog is found under the tag 2.
        View v = view("2");
        click(v, "buer_btn_login_phonenum");
        // Pressing login before asking for a code only toasts 请先获取验证码 (get the verification code
        // first).
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());
        phoneLogin(v, "13700000003");
        // Success shows up as a session whose user name is the phone number with a p in front, and
        // the phone dialog must then be closed.
        waitFor(() -> BaseInfo.gSessionObj != null);
        assertEquals("p13700000003", BaseInfo.gSessionObj.getInfo().getUname());
        assertNull(fragment("2"));
        // A log whose event is login must also reach the server.
        waitFor(() -> server.logs.stream().anyMatch(l -> "login".equals(l.get("event"))));
    }

    @Test
    public void tencentSavedAccountAndBack() {
        LoginInfoUtils.addLoginInfoToStorage(activity, "ten001", "pw0001", true);
        // isautologin starts as true, so the final check shows that going back from the phone
        // dialog stores false.
        SPUtils.put(activity, "isautologin", true);
        assertTrue(openTencent() instanceof LoginByAccountView_tencent);
        click(view("logindialog"), "buer_img_verificationcode");
        click(view("2"), "buer_tv_backtologintype");
        assertNull(fragment("2"));
        assertFalse((Boolean) SPUtils.get(activity, "isautologin", true));
    }

    @Test
    public void thirdLogin() {
        // The two third-party logins run side by side and are checked with contains, not by order.
        // The 258 response must lead to an account named qq_open1 and the 1 response to one named
        // wechat_open2.
        LoginControl.getInstance().ThirdLogin(activity, new OauthResp("open1", 258));
        LoginControl.getInstance().ThirdLogin(activity, new OauthResp("open2", 1));
        waitFor(() -> results.size() == 2);
        assertTrue(results.contains("4 " + server.findByName("qq_open1").uid));
        assertTrue(results.contains("4 " + server.findByName("wechat_open2").uid));
    }
}
