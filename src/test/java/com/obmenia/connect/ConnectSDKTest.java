/*
 * Checks the Be SDK's calls through BeApi after ConnectSDK has initialised: exit, role reports,
 * pay, real-name checks, screen orientation, the floating view, the game-centre page and OAID. A
 * dynamic proxy captures every SDKCallBack call as the method name followed by its arguments in
 * JSON, so assertions compare plain strings in got. The server side is checked through
 * StandInServer's recorded roles and orders. login() creates an account, signs it in and drops its
 * login callback, so the counts in each test start after it.
 */
package com.obmenia.connect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.obmenia.*;
import com.obmenia.sdk.*;
import com.obmenia.sdk.activity.CommonWebActivity;
import com.obmenia.sdk.floatView.FloatView;
import com.obmenia.sdk.net.service.BaseService;
import com.obmenia.sdk.net.status.BaseInfo;
import com.obmenia.sdk.utils.*;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Proxy;
import java.util.*;

import standin.Billing;
import testsupport.SdkTestBase;

/** issue 5: the Be SDK's jobs through BeApi after init (and login) */
public class ConnectSDKTest extends SdkTestBase {
    /**
     * One entry is already here after init, which is why a test's first call is awaited as size 2.
     */
    private final List<String> got = new ArrayList<>();
    private final BeApi api = BeApi.getInstance();
    private Activity activity;

    /** records each call as its name and JSON arguments */
    public static <T> T recorder(Class<T> type, List<String> got) {
        // Each call becomes its name plus the JSON of its arguments, e.g. onExitResult(true)
        // becomes onExitResult[true]; a call with no arguments gives null, as in onFailnull.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (p, m, a) -> got.add(m.getName() + JsonUtils.toJson(a)));
    }

    @Before
    public void init() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // isInit is static and a previous test leaves it true, so it is reset to make the wait
        // below meaningful.
        ConnectSDK.isInit = false;
        // The floating view is enabled for every test, and the float view test depends on this.
        BaseInfo.isShowFloatView = true;
        ConnectSDK.getInstance().initSDK(activity, null, recorder(SDKCallBack.class, got));
        waitFor(() -> ConnectSDK.isInit);
    }

    private void login() {
        server.createAccount("tester", "secret1", null);
        // startAutoLogin signs in directly with the plain password, without any dialog.
        LoginControl.getInstance().startAutoLogin(activity, "tester", "secret1", false, "1", "");
        // the game hears of the login
        waitFor(() -> last().startsWith("onLoginResult[4"));
        // The login callback is removed so that later counts and last() see only the test's own
        // calls.
        got.remove(got.size() - 1);
    }

    private String last() {
        return got.get(got.size() - 1);
    }

    private static ViewGroup content(Activity a) {
        return a.findViewById(android.R.id.content);
    }

    /** each name:value reached the server */
    private static void assertSent(String fields, Map<String, String> sent) {
        for (String field : fields.split(",")) {
            // Comparing name plus the sent value with the whole pair names the field on failure,
            // e.g. expected moneyNum:2 but got moneyNum:null.
            assertEquals(field, field.split(":")[0] + ":" + sent.get(field.split(":")[0]));
        }
    }

    @Test
    public void exitAsksThenReports() {
        api.exit(activity);
        // Button -1 is the positive button of the confirm dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick();
        idle();
        assertEquals("onExitResult[true]", last());
    }

    @Test
    public void roleReportCarriesEveryField() {
        // One string serves both as the lenient JSON body, with unquoted values, and as the fields
        // the server must receive; after login the user name is sent as well.
        String fields = "dataType:1,moneyNum:2,roleCreateTime:3,power:4,roleGradeUTime:5,balance:6,totalPayAmount:7,totalOnlineTime:8,"
                + "additionalParameters:ap,eventType:et,serverID:si,serverName:sn,roleID:ri,roleName:rn,roleLevel:rl,guildId:gi,"
                + "guildName:gn,guildLevel:gl,guildLeader:gr,occupationId:oi,occupationName:on,sex:sx,vip:vp,roleGradeDesc:rd";
        login();
        api.submitExtendData(activity, JsonUtils.fromJson("{" + fields + "}", UserExtraData.class));
        waitFor(() -> server.roles.size() == 1);
        assertSent(fields + ",user_name:tester", server.roles.get(0));
    }

    @Test
    public void payCreatesOrderThenBillingAnswersUnpaidUnlessTestPaid() {
        String fields = "buyNum:1,coinNum:60,price:6,extension:ex,productId:pi,productName:pn,productDesc:pd,roleId:ri,roleName:rn,"
                + "serverId:si,serverName:sn,vip:vp";
        PayParams p = JsonUtils.fromJson("{" + fields + "}", PayParams.class);
        api.pay(activity, p);
        waitFor(() -> got.size() == 2);
        // Before login the pay answers code 11 and creates no order.
        assertTrue(last().startsWith("onPayResult[11,\"请先登录\""));
        login();
        api.pay(activity, p);
        waitFor(() -> got.size() == 3);
        assertSent(fields, server.orders.get(0));
        // After login the order reaches the server first, and the unpaid answer carries its
        // order_id.
        assertTrue(last().startsWith("onPayResult[11,\"未支付 " + server.orders.get(0).get("order_id")));
        // Billing reports paid until finally resets it, so other tests see unpaid again; a paid
        // purchase answers code 10.
        Billing.setPaidForTest(true);
        try {
            api.pay(activity, p);
            waitFor(() -> got.size() == 4);
            assertTrue(last().startsWith("onPayResult[10,"));
        } finally {
            Billing.setPaidForTest(false);
        }
    }

    @Test
    public void authenticationGivesRealNameStateOrFails() {
        api.authentication(recorder(AuthenticationCallback.class, got));
        waitFor(() -> got.size() == 2);
        login();
        server.findByName("tester").age = 20;
        api.authentication(recorder(AuthenticationCallback.class, got));
        waitFor(() -> got.size() == 3);
        // Before login the callback gets onFail with no arguments; after login it gets onSuccess
        // with the server's age and adult 1.
        assertEquals("[onFailnull, onSuccess[{\"adult\":1,\"age\":20}]]", got.subList(1, 3).toString());
    }

    @Test
    public void screenOrientationAppliesToGameActivity() {
        api.setScreenOrientation(BeApi.SCREEN_ORIENTATION_LANDSCAPE);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void floatViewFollowsShowHidePauseResumeDestroyAndLogout() {
        login();
        FloatView.getInstance().startFloatView(activity);
        ViewGroup content = content(activity);
        assertEquals(1, content.getChildCount());
        api.hideFloatView();
        // Hiding alone does not remove the button; the following resume leaves the content empty.
        // After show, pausing also empties it, and the next resume puts it back.
        api.onResume(activity);
        assertEquals(0, content.getChildCount());
        api.showFloatView();
        api.onPause(activity);
        assertEquals(0, content.getChildCount());
        api.onResume(activity);
        content.getChildAt(0).performClick();
        // Clicking the button starts a web activity whose url extra is the user-centre page.
        assertEquals(BaseService.COMMON_DOMAIN_FACE + "/html/usercenter.html", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        api.onDestroy(activity);
        assertEquals(0, content.getChildCount());
        FloatView.getInstance().startFloatView(activity);
        // Auto-login is switched on so the test can see logout switch it off.
        SPUtils.put(activity, "isautologin", true);
        api.logout(activity);
        assertEquals(0, content.getChildCount());
        assertNull(BeSdk.getInstance().getUser());
        assertFalse((Boolean) SPUtils.get(activity, "isautologin", true));
        assertEquals("onLogoutResult[8,\"logout success\"]", last());
    }

    @Test
    public void gameCenterOpensWebPage() {
        api.startGameCenter();
        // The started intent is used to build the web activity, whose WebView is the first content
        // child.
        Activity web = Robolectric.buildActivity(CommonWebActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(BaseService.COMMON_DOMAIN_FACE + "/html/gamecenter.html", shadowOf((WebView) content(web).getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void oaidReachesObserverAndRequests() {
        // The observer is registered statically on BeApi, so finally resets gOAId to stop the
        // value reaching later tests.
        BeApi.registerOAIDObserver(app, recorder(OAIDObserver.class, got));
        try {
            api.submitExtendData(activity, new UserExtraData());
            waitFor(() -> server.roles.size() == 1);
            // The observer receives the same OAID that was sent with the role report.
            assertEquals("onOAID[\"" + server.roles.get(0).get("oaid") + "\"]", last());
        } finally {
            BaseInfo.gOAId = "";
        }
    }
}
