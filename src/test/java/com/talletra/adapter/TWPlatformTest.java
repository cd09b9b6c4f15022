package com.talletra.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.eltator.game.sdk.TWApplication;
import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TWUserAdapter;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.game.sdk.plugin.PluginResultListener;
import com.eltator.gamesdk.utils.LogUtil;
import com.google.gson.Gson;
import com.obmenia.BeSdk;
import com.obmenia.connect.ConnectSDK;
import com.obmenia.sdk.model.LoginReturn;
import com.obmenia.sdk.net.status.BaseInfo;
import com.obmenia.sdk.utils.RUtils;
import com.obmenia.sdk.utils.SPUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.CarrierOneLogin;
import standin.StandInServer;
import testsupport.SdkTestBase;

/** issue 6: the game on the TW platform, with the channel adapter plugging in the Be SDK */
public class TWPlatformTest extends SdkTestBase implements PluginResultListener {
    /**
     * Holds channel codes as strings and login data as given, in the order they are reported.
     */
    private final List<String> results = new ArrayList<>();
    private Activity game;

    @Override
    public void onResultByChannel(int code, String msg) {
        // Only the code is kept; the message is dropped.
        results.add(String.valueOf(code));
    }

    @Override
    public void onLoginResult(String data, String extra) {
        results.add(data);
    }

    /** the game starts TWSDK (guideline accepted and permissions granted before) */
    private TWUserAdapter startPlatform() {
        SPUtils.put(app, "GUIDELINE", true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Tsdk state and ConnectSDK.isInit keep their values between tests, so both are reset
        // before each init.
        Tsdk.getInstance().state = BaseChannelSdk.SDKState.StateDefault;
        ConnectSDK.isInit = false;
        // A new activity each time gives the dialogs an empty fragment manager.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        TWSDK.getInstance().init(game, this);
        return TWSDK.getInstance().getUserAdapter();
    }

    private LoginReturn serverLogin(StandInServer.Account account) {
        // Round-trips the server's login answer through Gson into a LoginReturn, the type
        // BaseInfo.gSessionObj holds. This sets up a session without going through the dialogs.
        return new Gson().fromJson(new Gson().toJson(server.loginAnswer(account, account.pwd)), LoginReturn.class);
    }

    private View phoneDialog() {
        // Idles first so that a pending dialog transaction is committed before the tag lookup.
        idle();
        return game.getFragmentManager().findFragmentByTag("loginByPhoneCodeDialog").getView();
    }

    @Test
    public void applicationStartsBothLayers() {
        assertTrue(app instanceof TWApplication && LogUtil.DEBUG);
        // The running application is a TWApplication and is the one BeSdk holds.
        assertEquals(app, BeSdk.getInstance().getApplication());
        assertEquals("com.talletra.adapter.ChannelUserAdapter", TWSDK.getInstance().getSDKParams().getString("ELTATOR_USER_PLUGIN"));
        // Without BUER_ONELOGIN_APPID, nothing about one login is logged.
        assertFalse(ShadowLog.getLogsForTag("buer").toString().contains("one login"));
        // with BUER_ONELOGIN_APPID the one-login helper is set up and pre-fetches a token
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putString("BUER_ONELOGIN_APPID", "ol-1");
        // The running application has already started, so a second TWApplication is created after
        // the metadata is added. The SIM phone is cleared again straight after so that other tests
        // do not see it. The logged number is expected masked as 138****0001.
        CarrierOneLogin.setSimPhone("13800000001");
        TWApplication second = new TWApplication();
        second.attachBaseContext(app);
        second.onCreate();
        CarrierOneLogin.setSimPhone(null);
        assertTrue(ShadowLog.getLogsForTag("buer").toString().contains("one login ready for 138****0001"));
    }

    @Test
    public void gameStartsThePlatformAndTheChannelInitialises() {
        assertTrue(startPlatform() instanceof ChannelUserAdapter);
        // The init code arrives later, and only then must the state be StateInited.
        waitFor(() -> results.contains("1"));
        assertEquals(BaseChannelSdk.SDKState.StateInited, Tsdk.getInstance().state);
        // The activity callback forwards onResume to the channel, which logs it under the buer
        // tag.
        TWSDK.getInstance().getActivityCallback().onResume();
        assertTrue(ShadowLog.getLogsForTag("buer").toString().contains("onResume"));
    }

    @Test
    public void loginAskedBeforeInitFollowsIt() {
        // Login asked before init must not open the phone dialog at once, but must open it once
        // init reports.
        startPlatform().login();
        assertNull(game.getFragmentManager().findFragmentByTag("loginByPhoneCodeDialog"));
        waitFor(() -> results.contains("1"));
        assertNotNull(phoneDialog());
    }

    @Test
    public void loginGivesTheGameTheSession() throws Exception {
        TWUserAdapter user = startPlatform();
        waitFor(() -> results.contains("1"));
        user.login();
        View v = phoneDialog();
        ((TextView) v.findViewById(RUtils.addRInfo("id", "buer_phonenum_input"))).setText("13900000001");
        // Asking for a code makes the server hold one for this phone. The test reads it back and
        // types it in, as a user would.
        v.findViewById(RUtils.addRInfo("id", "buer_btn_getverificationcode")).performClick();
        waitFor(() -> server.lastCode("13900000001") != null);
        ((TextView) v.findViewById(RUtils.addRInfo("id", "buer_verificationcode_input"))).setText(server.lastCode("13900000001"));
        v.findViewById(RUtils.addRInfo("id", "buer_btn_login_phonenum")).performClick();
        // The first entry of results is the init code; the login payload is the second entry, a
        // JSON string.
        waitFor(() -> results.size() > 1);
        StandInServer.Account account = server.accountForPhone("13900000001");
        JSONObject session = new JSONObject(results.get(1));
        // The payload must carry the server account's uid as openid and its token as access_token,
        // plus agent and site ids and a non-empty uuid.
        assertEquals(account.uid, session.getString("openid"));
        assertEquals(account.token, session.getString("access_token"));
        assertEquals("100", session.getString("agent_id"));
        assertEquals("200", session.getString("site_id"));
        assertTrue(session.getString("uuid").length() > 0);
        assertTrue(Tsdk.getInstance().isLogined());
        // logout must clear the login state held by Tsdk.
        user.logout();
        assertFalse(Tsdk.getInstance().isLogined());
    }

    @Test
    public void withoutNetworkLoginDoesNothing() {
        TWUserAdapter user = startPlatform();
        waitFor(() -> results.contains("1"));
        // With no active network, login must show no dialog and leave the state at StateInited.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        user.login();
        idle();
        assertNull(game.getFragmentManager().findFragmentByTag("loginByPhoneCodeDialog"));
        assertEquals(BaseChannelSdk.SDKState.StateInited, Tsdk.getInstance().state);
    }

    @Test
    public void payRoleLogoutAndExit() {
        StandInServer.Account account = server.createAccount("tw0001", "pw0001", null);
        TWUserAdapter user = startPlatform();
        waitFor(() -> results.contains("1"));
        // The session is set directly so that pay and role calls run as a logged-in user.
        BaseInfo.gSessionObj = serverLogin(account);
        TWPayParams pay = new TWPayParams();
        pay.setOrderID("game-42");
        pay.setPrice(6);
        pay.setProductName("60钻石");
        pay.setRoleId("r9");
        user.pay(pay);
        // Pay is awaited through code 11. The recorded order must carry the game's order id as
        // extension, plus the product name and role.
        waitFor(() -> results.contains("11"));
        Map<String, String> order = server.orders.get(0);
        assertEquals("game-42", order.get("extension"));
        assertEquals("60钻石", order.get("productName"));
        assertEquals("r9", order.get("roleId"));
        TWUserExtraData role = new TWUserExtraData();
        // Some fields are renamed on the way to the server: professionid arrives as occupationId
        // and roleGender as sex.
        role.setRoleID("r9");
        role.setProfessionid(3);
        role.setRoleGender(1);
        role.setGuildName("公会");
        user.submitExtraData(role);
        waitFor(() -> !server.roles.isEmpty());
        assertEquals("r9", server.roles.get(0).get("roleID"));
        assertEquals("3", server.roles.get(0).get("occupationId"));
        assertEquals("1", server.roles.get(0).get("sex"));
        assertEquals("公会", server.roles.get(0).get("guildName"));
        user.logout();
        // Code 8 is checked without waiting, so logout must report it right away.
        assertTrue(results.contains("8"));
        user.exit();
        // exit shows a confirm dialog, and code 34 is expected after its positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(results.contains("34"));
    }

    @Test
    public void isSupportMethodReadsTheControlTypeSetting() {
        TWUserAdapter user = startPlatform();
        // Method names must match exactly: a different case or a prefix does not count.
        assertTrue(user.isSupportMethod("login"));
        assertTrue(user.isSupportMethod("submitExtraData"));
        assertFalse(user.isSupportMethod("Login"));
        assertFalse(user.isSupportMethod("log"));
    }

    @Test
    public void authenticationCopiesAdultAndAge() {
        StandInServer.Account account = server.createAccount("tw0002", "pw0002", null);
        account.age = 20;
        // The session is set before startPlatform, and during init the authentication bean must
        // come to hold age 20 and code 1.
        BaseInfo.gSessionObj = serverLogin(account);
        startPlatform();
        waitFor(() -> TwConnectSDK.getInstance().getAuthenticationBean().getAge() == 20);
        assertEquals(1, TwConnectSDK.getInstance().getAuthenticationBean().getCode());
    }
}
