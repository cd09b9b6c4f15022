/*
 * Runs BeApi.login through five paths: a first login by phone code, carrier one-login, auto-login
 * from a saved account, switching account during auto-login, and an auto-login with a wrong
 * password. LoginTestBase supplies an initialised SDK and records each login result as the code
 * and the uid, where 4 marks success and 5 the failure seen here. Auto-login shows a popup, and
 * advancing the main looper's clock lets its delayed login run. The server's request log shows
 * whether a login request was ever sent.
 */
package com.obmenia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obmenia.sdk.login.LoginByPhoneNunView;
import com.obmenia.sdk.utils.LoginInfoUtils;
import com.obmenia.sdk.utils.RUtils;
import com.obmenia.sdk.utils.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.CarrierOneLogin;
import standin.StandInServer;

/** issue 3: BeApi.login by phone code, one-login, auto-login, switch account, a failed login */
public class BeLoginTest extends LoginTestBase {

    @Test
    public void firstLoginByPhoneCode() {
        BeApi.getInstance().login(activity);
        View v = view("loginByPhoneCodeDialog");
        click(v, "buer_btn_login_phonenum");
        // Pressing login before asking for a code gives a toast and sends nothing.
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());
        phoneLogin(v, "13800000001");
        waitFor(() -> !results.isEmpty());
        // A phone login creates an account named with a p before the number.
        StandInServer.Account a = server.findByName("p13800000001");
        assertEquals("4 " + a.uid, results.get(0));
        assertEquals(a.uid, BeApi.getInstance().getUid());
        assertNull(fragment("loginByPhoneCodeDialog"));
        // The welcome message is a toast with its own view, found by id.
        TextView welcome = (TextView) find(ShadowToast.getLatestToast().getView(), "buer_tv_loading_text");
        assertEquals("亲爱的p13800000001,欢迎回来", welcome.getText().toString());
        // the next start logs in by itself with the 32-character password kept
        assertEquals(StandInServer.md5(a.pwd), RUtils.getStringKeyForValue(activity, "buer_password"));
        assertTrue((Boolean) SPUtils.get(activity, "isautologin", false));
    }

    @Test
    public void oneLoginFallsBackToPhoneLogin() {
        // The app id goes into the manifest metadata, where the SDK reads it.
        meta("BUER_ONELOGIN_APPID", "one-app");
        CarrierOneLogin.setSimPhone("13900000002");
        BeApi.getInstance().login(activity);
        waitFor(() -> !results.isEmpty());
        assertEquals("4 " + server.findByName("p13900000002").uid, results.get(0));
        CarrierOneLogin.setSimPhone(null);
        // With no SIM and auto-login off, the login dialog hosts the phone view.
        SPUtils.put(activity, "isautologin", false);
        BeApi.getInstance().login(activity);
        ViewGroup child = (ViewGroup) find(view("logindialog"), "buer_linearlayout_logincontrol");
        assertTrue(child.getChildAt(0) instanceof LoginByPhoneNunView);
    }

    private PopupWindow autoLogin(String savedPwd) {
        // The caller picks the saved password: a hash, the plain password or a wrong one.
        server.createAccount("auto01", "secret1", null);
        LoginInfoUtils.addLoginInfoToStorage(activity, "auto01", savedPwd, true);
        SPUtils.put(activity, "isautologin", true);
        BeApi.getInstance().login(activity);
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        // The popup is showing right after login, while the login itself is still delayed.
        assertTrue(pop.isShowing());
        return pop;
    }

    private static void later(int seconds) {
        // Moves the main looper's clock forward so that posted, delayed work runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void autoLogin() {
        PopupWindow pop = autoLogin(StandInServer.md5("secret1"));
        later(2);
        waitFor(() -> !results.isEmpty());
        assertEquals("4 " + server.findByName("auto01").uid, results.get(0));
        // The login request the server recorded carries type 2.
        assertEquals("2", request("login").get("type"));
        assertFalse(pop.isShowing());
    }

    @Test
    public void switchAccount() {
        PopupWindow pop = autoLogin("secret1");
        // Switching account from the popup turns auto-login off and opens the phone dialog.
        click(pop.getContentView(), "buer_tv_swi_account");
        assertFalse((Boolean) SPUtils.get(activity, "isautologin", true));
        assertNotNull(fragment("loginByPhoneCodeDialog"));
        // Advancing three seconds and then sleeping half a second gives any delayed login time to
        // run, so finding no login request means none was sent.
        later(3);
        try {
            Thread.sleep(500);
        } catch (InterruptedException ignored) {
        }
        assertNull(request("login"));
    }

    @Test
    public void failedLogin() {
        autoLogin("wrong-pw");
        later(2);
        waitFor(() -> !results.isEmpty());
        // A failed login reports code 5 with a null uid, and an alert shows the server's message.
        assertEquals("5 null", results.get(0));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("账号或密码错误"));
    }
}
