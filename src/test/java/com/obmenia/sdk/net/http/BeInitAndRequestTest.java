package com.obmenia.sdk.net.http;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.obmenia.*;
import com.obmenia.connect.*;
import com.obmenia.logreport.LogReportUtils;
import com.obmenia.sdk.BeApi;
import com.obmenia.sdk.model.LoginReturn;
import com.obmenia.sdk.net.service.BaseService;
import com.obmenia.sdk.net.status.BaseInfo;
import com.obmenia.sdk.permission.ProtocolGuideline;
import com.obmenia.sdk.utils.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

import java.util.*;

import standin.StandInServer;
import testsupport.SdkTestBase;

/** issue 3: BeApi.initSDK and the calls before it; issue 5: the request builders and the domain rotation */
public class BeInitAndRequestTest extends SdkTestBase {
    /**
     * Port 1 on localhost is used as an address expected to refuse connections, to force a network
     * failure.
     */
    private static final String BAD = "http://127.0.0.1:1";
    private final List<String> answers = new ArrayList<>();
    /**
     * Typed to Map so that a successful body is parsed as a map. Only the fact of success is kept.
     */
    private final CallBackAdapter<Map> adapter = new CallBackAdapter<Map>(Map.class) {
        @Override
        protected void onNext(Map map) {
            answers.add("ok");
        }

        @Override
        protected void onError(int ret, String msg, String requestId) {
            answers.add(ret + " " + msg);
        }
    };

    private Map<String, String> send(HttpRequestBuilder builder) {
        int n = answers.size();
        builder.build().execute(adapter);
        waitFor(() -> answers.size() > n);
        return server.requests.get(n);
    }

    @Test
    public void initShowsGuidelineAsksPermissionsCachesDomains() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        BeApi api = BeApi.getInstance();
        // isInit is forced to false so that login and pay run as if the SDK had not started yet.
        ConnectSDK.isInit = false;
        api.login(a);
        api.pay(null, new PayParams());
        // Only one toast is expected for the two early calls: the message asking to wait for
        // initialisation to finish.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("请等待初始化完成稍后再试", ShadowToast.getTextOfLatestToast());
        api.initSDK(a, null, ConnectSDKTest.recorder(SDKCallBack.class, answers));
        // Button -1 is AlertDialog.BUTTON_POSITIVE of the guideline dialog. Accepting it stores
        // GUIDELINE and leads to a request for two permissions.
        ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick();
        idle();
        assertTrue((Boolean) SPUtils.get(a, "GUIDELINE", false));
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertEquals(2, asked.requestedPermissions.length);
        // Init stays unfinished until the permission answer is passed through BeApi. The answer
        // grants one permission (0) and denies the other (-1), and init still succeeds.
        assertFalse(ConnectSDK.isInit);
        api.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, -1});
        waitFor(() -> ConnectSDK.isInit);
        assertEquals("[onInitResult[1,\"init success\"]]", answers.toString());
        // A finished init leaves three things behind: the domain list saved in domain.ini, a
        // backup in DOMAIN_BACKUP, and an agreement url ending in /html/xieyi.html.
        assertNotNull(FileIOUtils.getInstance().readObject(a, new FileIODriver.Builder().setFileName("domain.ini").build()));
        assertTrue(SPUtils.get(a, "DOMAIN_BACKUP", "").toString().contains("whole_domain_list"));
        assertTrue(BaseInfo.argeement_url.endsWith("/html/xieyi.html"));
        // With the guideline already accepted, showOnlyBySdk must run its callback at once, which
        // empties answers.
        ProtocolGuideline.showOnlyBySdk(a, () -> answers.clear());
        assertTrue(answers.isEmpty());
    }

    @Test
    public void buildersSendFixedSignedParamsIdsAndQueryString() {
        // A session id, an empty channel and a session for uid 42 let the fixed fields be checked.
        // tempPhpsessid is cleared right after the send so that later requests do not carry it.
        BaseInfo.tempPhpsessid = "sess";
        BaseInfo.gChannelId = "";
        BaseInfo.gSessionObj = JsonUtils.fromJson("{info:{uid:42,uname:neo}}", LoginReturn.class);
        Map<String, String> p = send(HttpUtils.getInstance().postBASE_URL().overWrite("os", "ios").addDo("report_role"));
        BaseInfo.tempPhpsessid = "";
        // The default sign is the MD5 of the app key followed by the time value that was sent.
        assertEquals(StandInServer.md5(BaseInfo.gAppKey + p.get("time")), p.get("sign"));
        assertEquals(32, p.get("request_id").length());
        assertTrue(p.containsKey("uuid") && p.containsKey("resolution"));
        // The map is copied into a TreeMap so that toString lists keys in sorted order. It is then
        // cut down to the fixed fields, so device-dependent values stay out of the comparison.
        p = new TreeMap<>(p);
        p.keySet().retainAll(Arrays.asList("appid", "mtype", "os", "user_id", "user_name", "agent_id", "site_id", "package", "phpsessid", "trace_id"));
        assertEquals("{agent_id=100, appid=1001, mtype=1, os=ios, package=com.eltator.game, phpsessid=sess, site_id=200, trace_id="
                + BaseService.getTrace_id() + ", user_id=42, user_name=neo}", p.toString());
        // isCanUsePhoneState(false) drops the device fields. useCommMd5keyToSign signs with the
        // common key instead of the app key.
        p = send(HttpUtils.getInstance().postBASE_URL().isCanUsePhoneState(false).useCommMd5keyToSign().addDo("update"));
        assertEquals(StandInServer.md5("YOUR_COMM_MD5_KEY" + p.get("time")), p.get("sign"));
        assertFalse(p.containsKey("uuid") || p.containsKey("cpu_name") || p.containsKey("resolution"));
        // A GET built straight on the addresses URL still carries do, the added parameter and
        // appid.
        p = send(new GetBuilder(BaseService.getURL_ADDRESSES()).addDo("real_name").addParams("k", "v"));
        assertEquals("real_name v 1001", p.get("do") + " " + p.get("k") + " " + p.get("appid"));
    }

    @Test
    public void logReportsReachTheServerWholeInTheQuery() {
        // Sending log reports must not move the main API domain.
        String face = BaseService.COMMON_DOMAIN_FACE;
        LogReportUtils.getDefault().onRegisterErrorReport(1002, "账号需为4-20位字母或数字");
        // The values hold spaces, a URL with & and =, and JSON with &. Any of them would split the
        // query unless each value arrives whole.
        LogReportUtils.getDefault().onErrReport(-1, 2, "a b", "http://h/api?do=reg&x=1", "{\"k\":\"v&w\"}");
        waitFor(() -> server.logs.size() == 2);
        // The two reports may arrive in either order, so they are compared as a set. The register
        // error carries no url or parameters, hence the two nulls.
        Set<String> got = new HashSet<>();
        for (Map<String, String> log : server.logs) {
            got.add(log.get("event") + " " + log.get("error_msg") + " " + log.get("error_url") + " " + log.get("parameters"));
        }
        assertEquals(new HashSet<>(Arrays.asList("register_error 账号需为4-20位字母或数字 null null",
                "error a b http://h/api?do=reg&x=1 {\"k\":\"v&w\"}")), got);
        assertEquals(face, BaseService.COMMON_DOMAIN_FACE);
    }

    @Test
    public void unreachableHostRotatesDomainAndReportsError() {
        String good = BaseService.COMMON_DOMAIN_FACE;
        // BAD is put first in the list and made current, so the first attempt fails. The request
        // must then end with the network error, and the current domain must move on to the good
        // one.
        BaseService.getDOMAIN_FACES().add(0, BAD);
        BaseService.COMMON_DOMAIN_FACE = BAD;
        try {
            HttpUtils.getInstance().postBASE_URL().addDo("report_role").build().execute(adapter);
            waitFor(() -> !answers.isEmpty());
            assertEquals("-1 网络异常,请检查连接状态或稍后再试", answers.get(0));
            assertEquals(good, BaseService.COMMON_DOMAIN_FACE);
        } finally {
            BaseService.getDOMAIN_FACES().remove(BAD);
        }
    }

    @Test
    public void failedUpdateRestoresCachedDomainsAndRetries() {
        // A first check, awaited through its callback, puts the domains in a known state.
        DoMain.check(app, flag -> answers.add("update " + flag));
        waitFor(() -> !answers.isEmpty());
        List<String> faces = BaseService.getDOMAIN_FACES();
        String good = faces.get(0);
        // Emptying the backup lets the wait below notice when the retried update saves it again.
        SPUtils.put(app, "DOMAIN_BACKUP", "");
        faces.set(0, BAD);
        BaseService.resetDoMain(0);
        try {
            DoMain.check(app, null);
            waitFor(() -> !SPUtils.get(app, "DOMAIN_BACKUP", "").equals(""));
            // After BAD fails, the list must end as BAD followed by the good domain, with the good
            // one current.
            assertEquals(Arrays.asList(BAD, good), faces);
            assertEquals(good, BaseService.COMMON_DOMAIN_FACE);
        } finally {
            // Removing BAD and resetting to index 0 makes the good domain current again for later
            // tests.
            faces.remove(BAD);
            BaseService.resetDoMain(0);
        }
    }
}
