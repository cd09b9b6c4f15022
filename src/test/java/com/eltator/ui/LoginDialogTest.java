/*
 * Drives the login dialog that sdkLogin opens when no account is saved, through its phone-code,
 * account-password, third-party and carrier one-login paths. TwUITestBase has already initialised
 * the platform on a fresh activity, so each test calls login(), works the dialog's views by
 * resource name and waits for the game listener to record a login. Success means the JSON passed
 * to onLoginResult matches an account held by StandInServer. Failure paths are judged by toasts
 * and by the follow-up dialogs found under their fragment tags.
 */
package com.eltator.ui;

import static org.junit.Assert.*;

import android.app.DialogFragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.utils.LoginInfoUtils;

import org.json.JSONObject;
import org.junit.Test;

import standin.CarrierOneLogin;
import standin.StandInServer;
import standin.TwApi;

/** sdkLogin with no saved account: com.eltator.ui.LoginDialog */
public class LoginDialogTest extends TwUITestBase {
    /**
     * Fragment tag under which the plugin adds the login dialog; every view lookup in these tests
     * goes through it.
     */
    private static final String LOGIN = TwUIPlugin.TAG_LOGIN;

    private EditText edit(String id) {
        return v(LOGIN, id);
    }

    @Test
    public void phonePageSendsCodeAndLogsIn() throws Exception {
        login();
        // With no switches set in TwApi.UI, the phone page is shown and the WeChat icon stays
        // hidden; thirdLoginIconsFollowTheSwitches turns that icon on.
        assertEquals(View.VISIBLE, v(LOGIN, "eltator_ll_content_phone").getVisibility());
        assertEquals(View.GONE, v(LOGIN, "eltator_iv_other_wechat").getVisibility());
        TextView send = v(LOGIN, "eltator_tv_send_code");
        send.performClick();
        // An empty phone number is refused before any request is sent, so the toast is the only
        // result.
        assertEquals("请输入手机号码", toast());
        edit("eltator_et_phone").setText("123");
        send.performClick();
        // The button becomes clickable again only when the server's refusal of the short number
        // has come back, so the toast is read after that.
        waitFor(() -> send.isClickable());
        assertTrue(toast().startsWith("发送验证码失败：[1005:"));
        edit("eltator_et_phone").setText("13800001111");
        send.performClick();
        waitFor(() -> "验证码已发送".equals(toast()));
        // A sent code starts the countdown on the send button itself, which shows 60 seconds left.
        assertEquals("60 s", send.getText().toString());
        // agreement not ticked: agreeing ticks it and repeats the click, which finds the code empty
        click(LOGIN, "eltator_btn_phone_login");
        click("TwVerifyAgreementLoginDialog", "eltator_btn_right");
        assertTrue(((CheckBox) v(LOGIN, "eltator_cb_accept_agreement")).isChecked());
        assertEquals("请输入手机号码和验证码", toast());
        // The code is read back from the server by phone number, so the test does not depend on
        // how codes are made.
        edit("eltator_et_verify_code").setText(server.lastCode("13800001111"));
        click(LOGIN, "eltator_btn_phone_login");
        waitFor(() -> !logins.isEmpty());
        StandInServer.Account a = server.accountForPhone("13800001111");
        JSONObject session = new JSONObject(logins.get(0));
        // Joining both pairs checks uid and token in a single assertion.
        assertEquals(a.uid + a.token, session.getString("openid") + session.getString("access_token"));
        // The dialog is gone once the login has succeeded.
        assertNull(frag(LOGIN));
    }

    @Test
    public void accountPageLogsInAfterPasswordReset() throws Exception {
        StandInServer.Account a = server.createAccount("tester", "secret1", "13900002222");
        login();
        // Two logins are saved, one for a name the server does not know, yet the popup below is
        // expected to list a single row.
        LoginInfoUtils.addLoginInfoToSDCard(app, "gone1", "pw", true);
        LoginInfoUtils.addLoginInfoToSDCard(app, "tester", "secret1", true);
        click(LOGIN, "eltator_iv_other_account");
        // Switching to the account page fills the name field from the saved logins, and the test
        // waits until that has happened.
        waitFor(() -> "tester".equals(edit("eltator_et_account").getText().toString()));
        click(LOGIN, "eltator_iv_more_account");
        assertEquals(1, popupRows().getChildCount());
        // With the name cleared, the forgot-password link asks for an account before doing
        // anything.
        edit("eltator_et_account").setText("");
        click(LOGIN, "eltator_tv_forget_password");
        assertEquals("请先输入账号", toast());
        v(popupRows().getChildAt(0), "eltator_item_tv_account").performClick();
        edit("eltator_et_password").setText("wrong1");
        ((CheckBox) v(LOGIN, "eltator_cb_accept_agreement")).setChecked(true);
        // A wrong password ends in the error dialog, not in a toast.
        click(LOGIN, "eltator_btn_account_login");
        waitFor(() -> frag("LoginErrorHandleDialog") != null);
        assertTrue(text("LoginErrorHandleDialog", "eltator_tv_content").startsWith("登录失败"));
        // The error dialog's right button opens the forgot-password dialog, whose confirm asks the
        // server to send a new password.
        click("LoginErrorHandleDialog", "eltator_btn_right");
        click("XGameForgetPasswordDialog", "eltator_btn_right");
        waitFor(() -> "新密码已发送到绑定的手机".equals(toast()));
        // The password is read from the server's account record only after the reset request.
        edit("eltator_et_password").setText(a.pwd);
        click(LOGIN, "eltator_btn_account_login");
        waitFor(() -> !logins.isEmpty());
        assertEquals(a.uid, new JSONObject(logins.get(0)).getString("openid"));
    }

    @Test
    public void thirdLoginIconsFollowTheSwitches() {
        // Both switches go into the UI settings before login, so the dialog sees them when it is
        // built.
        TwApi.UI.put("switchWxLogin", 1);
        TwApi.UI.put("switchDyLogin", 1);
        login();
        click(LOGIN, "eltator_iv_other_wechat");
        assertEquals(View.VISIBLE, v(LOGIN, "eltator_ll_content_wechat").getVisibility());
        // Without the agreement ticked, this click opens the agreement dialog first.
        click(LOGIN, "eltator_ll_content_wechat");
        assertEquals(View.VISIBLE, v(LOGIN, "eltator_iv_other_douyin").getVisibility());
        // agreeing ticks the agreement and repeats the click: the WeChat login
        click("TwVerifyAgreementLoginDialog", "eltator_btn_right");
        waitFor(() -> !logins.isEmpty());
        assertTrue(LoginInfoUtils.getLoginInfoFormSDCard(app).get(0).getU().startsWith("wechat_"));
    }

    @Test
    public void oneLoginThroughTheCarrierElsePhonePage() throws Exception {
        // One-login is enabled both by the UI setting and by an app id in the SDK metadata.
        TwApi.UI.put("onceLoginStatus", 1);
        TWSDK.getInstance().getMetaData().putString("ELTATOR_ONELOGIN_APPID", "one-app");
        login();
        // no SIM: the phone page
        waitFor(() -> v(LOGIN, "eltator_ll_root").getVisibility() == View.VISIBLE);
        ((DialogFragment) frag(LOGIN)).dismiss();
        // With a SIM number set, the second login goes through the carrier without the dialog;
        // finally clears the number so later tests see no SIM.
        CarrierOneLogin.setSimPhone("13700003333");
        try {
            SDKPlugin.getInstance().sdkLogin(activity, "");
            waitFor(() -> !logins.isEmpty());
        } finally {
            CarrierOneLogin.setSimPhone(null);
        }
        assertEquals(server.accountForPhone("13700003333").uid, new JSONObject(logins.get(0)).getString("openid"));
    }
}
