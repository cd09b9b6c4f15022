/*
 * Exercises the UI plugin's jobs other than login through SDKPlugin: a refused init, agreement
 * text, permission and policy tips, the floating button, bind-phone, pay without a session, and
 * account deletion. Outcomes are read from the tips dialog text, from toasts, from started intents
 * and from the result codes that TwUITestBase records from the game listener. Tests that need a
 * signed-in user store a session directly with session() and do not go through the dialog.
 */
package com.eltator.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.internal.user.view.login.FastLoginView;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.net.model.TwUser;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.obmenia.sdk.net.status.BaseInfo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import standin.StandInServer;

/** the UI plugin's jobs other than login */
public class TwUIPluginTest extends TwUITestBase {
    private final SDKPlugin plugin = SDKPlugin.getInstance();

    /**
     * Text of the shared tips dialog, which several of the jobs below reuse for their messages.
     */
    private String tip() {
        return text(TwUIPlugin.TAG_TIPS, "eltator_tv_content");
    }

    /**
     * Builds a LoginInfoBean from JSON holding only the account's name and its uid, written
     * unquoted as a number, and stores it as the current session.
     */
    private void session(StandInServer.Account a) {
        TwBaseInfo.gSessionObj.setInfoBean(app, JsonUtils.fromJson("{\"data\":{\"uname\":\"" + a.uname + "\",\"uid\":" + a.uid + "}}", LoginInfoBean.class));
    }

    @Test
    public void refusedInitShowsTheServersErrorThenLoginOverdue() {
        String key = BaseInfo.gAppKey;
        // A wrong key is used only for this init; it is put back once code 2 arrives, so later
        // calls run with the real key.
        BaseInfo.gAppKey = "wrong";
        TWSDK.getInstance().init(activity, game);
        waitFor(() -> codes.contains(2));
        BaseInfo.gAppKey = key;
        assertEquals("初始化失败，错误码：1000\n签名错误", tip());
        // After the error, loginOverdue reuses the tips dialog, and its left button opens the
        // login dialog.
        plugin.loginOverdue(activity);
        click(TwUIPlugin.TAG_TIPS, "eltator_btn_left");
        waitFor(() -> frag(TwUIPlugin.TAG_LOGIN) != null);
    }

    @Test
    public void initBeforeBeanGivesTheAgreements() {
        plugin.showAgreement(activity, JsonUtils.fromJson("{\"data\":{\"userOnceDetail\":{\"content\":\"请阅读用户服务协议\",\"keyword\":["
                + "{\"name\":\"《服务协议》\",\"url\":\"http://a/s\"},{\"name\":\"《隐私》\",\"url\":\"http://a/p\"}]}}}", InitBeforeBean.class));
        assertEquals("请阅读用户服务协议", tip());
        // A FastLoginView built afterwards exposes keywordNames, and the first keyword's URL is
        // expected in BaseService.XIEYIHTML.
        FastLoginView view = new FastLoginView(activity, new ArrayList<>());
        assertEquals(Arrays.asList("用户服务协议", "隐私政策"), view.keywordNames);
        assertEquals("http://a/s", BaseService.XIEYIHTML);
    }

    @Test
    public void permissionAndPolicyTip() {
        // With the guideline already accepted, applyPermission starts the system permission
        // request, whose intent lists both permissions in this order.
        SPUtils.put(app, "GUIDELINE", true);
        plugin.applyPermission(activity, null);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getNextStartedActivity().getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));
        StringBuilder clicks = new StringBuilder();
        // The tip is shown twice, once for each button, and both callbacks append to one builder,
        // so a single assertion checks the clicks and their order.
        for (String button : new String[]{"eltator_btn_left", "eltator_btn_right"}) {
            plugin.showPolicyPermissionRequestTipDialog(activity, "需要存储权限", "http://a/p", v -> clicks.append("cancel "), v -> clicks.append("confirm"));
            click(TwUIPlugin.TAG_TIPS, button);
        }
        assertEquals("cancel confirm", clicks.toString());
    }

    @Test
    public void floatViewOpensUserCentreAndBindPhoneAsksServer() {
        StandInServer.Account a = server.createAccount("fv1", "pw1234", "13500005555");
        session(a);
        plugin.showFloatView(activity);
        // The floating button is expected to be the first child of the activity's content view.
        View button = ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        button.performClick();
        idle();
        assertEquals("账号：fv1\nUID：" + a.uid, tip());
        plugin.destroyFloatView(activity);
        assertNull(button.getParent());
        // Bind-phone asks the server and shows the bound number with its middle digits masked.
        plugin.showBindPhoneDialog(activity);
        waitFor(() -> frag(TwUIPlugin.TAG_TIPS) != null && tip().startsWith("已绑定"));
        assertEquals("已绑定手机：135****5555", tip());
    }

    @Test
    public void payWithoutSessionFailsAndDeleteClearsTheAccount() {
        // Paying with no session ends with code 11 and a toast.
        TWSDK.getInstance().getUserAdapter().pay(new TWPayParams());
        waitFor(() -> codes.contains(11));
        assertEquals("请先登录", toast());
        StandInServer.Account a = server.createAccount("del1", "pw1234", null);
        session(a);
        LoginInfoUtils.addLoginInfoToSDCard(app, "del1", "pw1234", true);
        // Deleting reports code 8 and clears the server account, the session and the saved logins.
        plugin.sdkDeleteAccount(activity, new TwUser(a.uid, "del1"), null);
        waitFor(() -> codes.contains(8));
        assertNull(server.findByName("del1"));
        assertNull(TwBaseInfo.gSessionObj.getInfoBean());
        assertTrue(LoginInfoUtils.getLoginInfoFormSDCard(app).isEmpty());
    }
}
