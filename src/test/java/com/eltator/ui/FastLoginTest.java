/*
 * Tests the fast-login screen that appears when accounts are already saved. Each test seeds
 * LoginInfoUtils, calls login(), works the account popup, the more-options code page or the login
 * button by view id, and checks the server results, saved accounts, toasts and logs. Saving puts
 * the newest account first, so the last account added is the one shown as selected.
 */
package com.eltator.ui;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ViewAnimator;

import com.eltator.gamesdk.internal.user.view.login.PhoneLoginCodeView;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.SPUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import standin.StandInServer;
import standin.TwApi;

/** sdkLogin with saved accounts: FastLoginView, PhoneLoginCodeView in their container */
public class FastLoginTest extends TwUITestBase {
    private static final String FAST = TwUIPlugin.TAG_FAST_LOGIN;

    @Test
    public void pickedAccountLogsInAfterPassportCheck() throws Exception {
        // Saved with the md5 of the password, the same form the stored list keeps later in these
        // tests.
        StandInServer.Account old = server.createAccount("old1", "pw1234", null);
        LoginInfoUtils.addLoginInfoToSDCard(app, "old1", StandInServer.md5("pw1234"), true);
        LoginInfoUtils.addLoginInfoToSDCard(app, "last1", "pw", true);
        // With passportCheck set to 1, login passes through the PassportVerifier page, whose right
        // button continues the flow.
        TwApi.UI.put("passportCheck", 1);
        login();
        assertEquals("last1", text(FAST, "eltator_fast_login_tv_selected"));
        // The last-login tip is visible while the newest account is selected and hides once
        // another account is picked.
        assertEquals(View.VISIBLE, v(FAST, "eltator_tv_last_login_tip").getVisibility());
        click(FAST, "eltator_fast_login_ll_v1");
        // Popup row 1 is the older account, old1, because the list is ordered newest first.
        v(popupRows().getChildAt(1), "eltator_item_tv_account").performClick();
        assertEquals(View.GONE, v(FAST, "eltator_tv_last_login_tip").getVisibility());
        click(FAST, "eltator_fast_login_btn");
        click("PassportVerifier", "eltator_btn_right");
        waitFor(() -> !logins.isEmpty());
        // The openid is old1's uid, which proves that the picked account was logged in, not the
        // newest one.
        assertEquals(old.uid, new JSONObject(logins.get(0)).getString("openid"));
    }

    @Test
    public void deletingTheLastAccountReopensLogin() {
        LoginInfoUtils.addLoginInfoToSDCard(app, "only1", "pw", true);
        // agreements kept without their detail: the pages fall back to the default links
        SPUtils.put(app, "initbeforebean数据", "{\"data\":{}}");
        login();
        click(FAST, "eltator_fast_login_ll_v1");
        // Deleting the only row empties the saved list and sends the flow back to the regular
        // login dialog.
        v(popupRows().getChildAt(0), "eltator_item_tv_delete").performClick();
        waitFor(() -> frag(TwUIPlugin.TAG_LOGIN) != null);
        assertTrue(LoginInfoUtils.getLoginInfoFormSDCard(app).isEmpty());
    }

    @Test
    public void moreLogsInByThePickedAccountsPhoneCode() throws Exception {
        // This phone's account is saved with an empty password, then last1 is saved on top of it.
        StandInServer.Account a = server.accountForPhone("13600004444");
        LoginInfoUtils.addLoginInfoToSDCard(app, a.uname, "", true);
        LoginInfoUtils.addLoginInfoToSDCard(app, "last1", "pw", true);
        login();
        // the player picks the older account
        click(FAST, "eltator_fast_login_ll_v1");
        v(popupRows().getChildAt(1), "eltator_item_tv_account").performClick();
        ViewAnimator stack = (ViewAnimator) frag(FAST).getView();
        click(FAST, "eltator_fast_login_tv_more_choose");
        waitFor(() -> codeSent(stack));
        // The code page shows the picked account's phone with its middle four digits masked.
        assertEquals("136****4444", ((android.widget.TextView) v(stack.getCurrentView(), "eltator_phone_login_tv")).getText().toString());
        // Entering a code submits it; no button is pressed.
        codeInput(stack).setText("000000");
        // a wrong code shows the error and goes back
        waitFor(() -> stack.getChildCount() == 1 && frag("onAuthResult") != null);
        // Clearing the server's codes means that lastCode afterwards can only return the code from
        // the second send.
        server.codes.clear();
        click(FAST, "eltator_fast_login_tv_more_choose");
        waitFor(() -> codeSent(stack));
        // a success answer without its data part saves nothing
        ((PhoneLoginCodeView) stack.getCurrentView()).onLoginSuccess(new LoginInfoBean());
        codeInput(stack).setText(server.lastCode("13600004444"));
        waitFor(() -> !logins.isEmpty());
        assertEquals(a.uid, new JSONObject(logins.get(0)).getString("openid"));
        assertEquals(a.token, TwBaseInfo.gSessionObj.getInfoBean().getData().getToken());
        // The first saved entry now holds the md5 of the account's password, written by the
        // successful code login.
        assertEquals(StandInServer.md5(a.pwd), LoginInfoUtils.getLoginInfoFormSDCard(app).get(0).getP());
        // the login event names the account, not its password or token
        List<ShadowLog.LogItem> boom = ShadowLog.getLogsForTag("boom");
        assertEquals("login ok " + a.uname, boom.get(boom.size() - 1).msg);
    }

    private boolean codeSent(ViewAnimator stack) {
        // The send button stays disabled while its countdown runs, so a disabled button means a
        // code was requested.
        return !v(stack.getCurrentView(), "eltator_phone_login_code_btn_send").isEnabled();
    }

    private EditText codeInput(ViewAnimator stack) {
        // The code field is a container, and its EditText is the first child.
        return (EditText) ((ViewGroup) v(stack.getCurrentView(), "eltator_phone_login_ev_code")).getChildAt(0);
    }

    @Test
    public void unknownAccountToastsAndReports() {
        LoginInfoUtils.addLoginInfoToSDCard(app, "ghost", "pw", true);
        login();
        click(FAST, "eltator_fast_login_btn");
        // Waits for the toast with error code 1012, then checks that the first boom log reports
        // the same code.
        waitFor(() -> "错误码：1012  账号不存在".equals(toast()));
        assertEquals("login fail 1012,账号不存在", ShadowLog.getLogsForTag("boom").get(0).msg);
    }
}
