package com.obmenia.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.obmenia.AuthenticationCallback;
import com.obmenia.BeSdk;
import com.obmenia.PayParams;
import com.obmenia.SDKCallBack;
import com.obmenia.UserExtraData;
import com.obmenia.sdk.BeApi;
import com.obmenia.sdk.LoginControl;
import com.obmenia.sdk.activity.CommonWebActivity;
import com.obmenia.sdk.floatView.FloatView;
import com.obmenia.sdk.model.FcmData;
import com.obmenia.sdk.net.service.BaseService;
import com.obmenia.sdk.net.status.BaseInfo;
import com.obmenia.sdk.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import standin.Billing;
import testsupport.SdkTestBase;

/** issue 5: the Be SDK's jobs through BeApi after init (and login) */
public class ConnectSDKTest extends SdkTestBase {
    private final List<String> got = new ArrayList<>();
    private Activity activity;

    @Before
    public void init() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectSDK.isInit = false;
        BaseInfo.isShowFloatView = true;
        ConnectSDK.getInstance().initSDK(activity, null, (SDKCallBack) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{SDKCallBack.class}, (p, m, a) -> got.add(m.getName() + Arrays.asList(a))));
        waitFor(() -> ConnectSDK.isInit);
    }

    private void login() {
        server.createAccount("tester", "secret1", null);
        LoginControl.getInstance().startAutoLogin(activity, "tester", "secret1", false, "1", "");
        waitFor(() -> !BeApi.getInstance().getUid().isEmpty());
    }

    private String last() {
        return got.get(got.size() - 1);
    }

    private ViewGroup content(Activity a) {
        return a.findViewById(android.R.id.content);
    }

    static String join(Map<String, String> m, String keys) {
        return Arrays.stream(keys.split(" ")).map(m::get).collect(Collectors.joining(" "));
    }

    @Test
    public void logoutClearsSessionFloatViewAndAutoLogin() {
        login();
        FloatView.getInstance().startFloatView(activity);
        SPUtils.put(activity, "isautologin", true);
        BeApi.getInstance().logout(activity);
        assertNull(BeSdk.getInstance().getUser());
        assertFalse((Boolean) SPUtils.get(activity, "isautologin", true));
        assertEquals("onLogoutResult[8, logout success]", last());
        BeApi.getInstance().onResume(activity);
        assertEquals(0, content(activity).getChildCount());
    }

    @Test
    public void exitAsksThenReports() {
        BeApi.getInstance().exit(activity);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("onExitResult[true]", last());
    }

    @Test
    public void roleReportCarriesEveryField() {
        login();
        UserExtraData d = new UserExtraData();
        d.setDataType(1);
        d.setMoneyNum(2);
        d.setRoleCreateTime(3);
        d.setPower(4);
        d.setRoleGradeUTime(5);
        d.setBalance(6);
        d.setTotalPayAmount(7);
        d.setTotalOnlineTime(8);
        d.setAdditionalParameters("ap");
        d.setEventType("et");
        d.setServerID("si");
        d.setServerName("sn");
        d.setRoleID("ri");
        d.setRoleName("rn");
        d.setRoleLevel("rl");
        d.setGuildId("gi");
        d.setGuildName("gn");
        d.setGuildLevel("gl");
        d.setGuildLeader("gr");
        d.setOccupationId("oi");
        d.setOccupationName("on");
        d.setSex("sx");
        d.setVip("vp");
        d.setRoleGradeDesc("rd");
        BeApi.getInstance().submitExtendData(activity, d);
        waitFor(() -> server.roles.size() == 1);
        assertEquals("1 2 3 4 5 6 7 8 ap et si sn ri rn rl gi gn gl gr oi on sx vp rd tester", join(server.roles.get(0),
                "data_type money_num role_create_time power role_grade_utime balance total_pay_amount total_online_time additional_parameters"
                        + " event_type server_id server_name role_id role_name role_level guild_id guild_name guild_level guild_leader"
                        + " occupation_id occupation_name sex vip role_grade_desc user_name"));
    }

    @Test
    public void payCreatesTheOrderAndBillingAnswersUnpaidUnlessTheTestPaid() {
        PayParams p = new PayParams();
        p.setBuyNum(1);
        p.setCoinNum(60);
        p.setPrice(6);
        p.setExtension("ex");
        p.setProductId("pi");
        p.setProductName("pn");
        p.setProductDesc("pd");
        p.setRoleId("ri");
        p.setRoleName("rn");
        p.setServerId("si");
        p.setServerName("sn");
        p.setVip("vp");
        BeApi.getInstance().pay(activity, p);
        waitFor(() -> got.size() == 2);
        assertTrue(last().startsWith("onPayResult[11, 请先登录"));
        login();
        BeApi.getInstance().pay(activity, p);
        waitFor(() -> got.size() == 3);
        Map<String, String> order = server.orders.get(0);
        assertEquals("1 60 6 ex pi pn pd ri rn si sn vp", join(order,
                "buy_num coin_num price extension product_id product_name product_desc role_id role_name server_id server_name vip"));
        assertTrue(last().startsWith("onPayResult[11, 未支付 " + order.get("order_id")));
        Billing.setPaidForTest(true);
        try {
            BeApi.getInstance().pay(activity, p);
            waitFor(() -> got.size() == 4);
            assertTrue(last().startsWith("onPayResult[10, "));
        } finally {
            Billing.setPaidForTest(false);
        }
    }

    @Test
    public void authenticationGivesTheRealNameStateOrFails() {
        AuthenticationCallback cb = new AuthenticationCallback() {
            @Override
            public void onSuccess(FcmData.FcmDataInfo info) {
                got.add("adult " + info.getAdult() + " age " + info.getAge());
            }

            @Override
            public void onFail() {
                got.add("fail");
            }
        };
        BeApi.getInstance().authentication(cb);
        waitFor(() -> got.size() == 2);
        login();
        server.findByName("tester").age = 20;
        BeApi.getInstance().authentication(cb);
        waitFor(() -> got.size() == 3);
        assertEquals("fail, adult 1 age 20", got.get(1) + ", " + got.get(2));
    }

    @Test
    public void screenOrientationAppliesToTheGameActivity() {
        BeApi.getInstance().setScreenOrientation(BeApi.SCREEN_ORIENTATION_LANDSCAPE);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        BeApi.getInstance().setScreenOrientation(BeApi.SCREEN_ORIENTATION_PORTRAIT);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void floatViewFollowsShowHidePauseResumeAndDestroy() {
        login();
        FloatView.getInstance().startFloatView(activity);
        ViewGroup content = content(activity);
        assertEquals(1, content.getChildCount());
        BeApi.getInstance().hideFloatView();
        BeApi.getInstance().onResume(activity);
        assertEquals(0, content.getChildCount());
        BeApi.getInstance().showFloatView();
        BeApi.getInstance().onPause(activity);
        assertEquals(0, content.getChildCount());
        BeApi.getInstance().onResume(activity);
        content.getChildAt(0).performClick();
        assertEquals(BaseService.COMMON_DOMAIN_FACE + "/html/usercenter.html", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        BeApi.getInstance().onDestroy(activity);
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void gameCenterOpensItsPageInTheWebActivity() {
        BeApi.getInstance().startGameCenter();
        CommonWebActivity web = Robolectric.buildActivity(CommonWebActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(BaseService.COMMON_DOMAIN_FACE + "/html/gamecenter.html", shadowOf((WebView) content(web).getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void oaidReachesTheObserverAndLaterRequests() {
        String[] oaid = new String[1];
        BeApi.registerOAIDObserver(app, o -> oaid[0] = o);
        try {
            BeApi.getInstance().submitExtendData(activity, new UserExtraData());
            waitFor(() -> server.roles.size() == 1);
            assertEquals(oaid[0], server.roles.get(0).get("oaid"));
            assertEquals(36, oaid[0].length());
        } finally {
            BaseInfo.gOAId = "";
        }
    }
}
