package com.obmenia.sdk.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obmenia.DoMain;
import com.obmenia.sdk.BeApi;
import com.obmenia.sdk.model.LoginReturn;
import com.obmenia.sdk.net.service.BaseService;
import com.obmenia.sdk.net.status.BaseInfo;
import com.obmenia.sdk.utils.HttpUtils;
import com.obmenia.sdk.utils.JsonUtils;
import com.obmenia.sdk.utils.SPUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import standin.StandInServer;
import testsupport.SdkTestBase;

/** issue 5: the request builders' rules and the domain rotation */
public class RequestBuilderTest extends SdkTestBase {
    private static final String BAD = "http://127.0.0.1:1";
    private final List<String> answers = new ArrayList<>();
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
        return server.requests.get(server.requests.size() - 1);
    }

    private static String join(Map<String, String> m, String keys) {
        return Arrays.stream(keys.split(" ")).map(m::get).collect(Collectors.joining(" "));
    }

    @Test
    public void postFormSendsSignedFixedParamsUserAndIds() {
        BaseInfo.tempPhpsessid = "sess";
        BaseInfo.gSessionObj = JsonUtils.fromJson("{\"info\":{\"uid\":\"42\",\"uname\":\"neo\"}}", LoginReturn.class);
        Map<String, String> p = send(HttpUtils.getInstance().postBASE_URL().overWrite("os", "ios").addDo("report_role"));
        BaseInfo.tempPhpsessid = "";
        assertEquals(StandInServer.md5(BaseInfo.gAppKey + p.get("time")), p.get("sign"));
        assertEquals("1001 1 ios 42 neo 100 200 com.eltator.game 1.0 sess " + BaseService.getTrace_id(),
                join(p, "appid mtype os user_id user_name agent_id site_id package app_version phpsessid trace_id"));
        assertEquals(32, p.get("request_id").length());
        assertTrue(p.containsKey("uuid") && p.containsKey("cpu_count") && p.containsKey("model"));
        p = send(HttpUtils.getInstance().postBASE_URL().isCanUsePhoneState(false).useCommMd5keyToSign().addDo("update"));
        assertEquals(StandInServer.md5("YOUR_COMM_MD5_KEY" + p.get("time")), p.get("sign"));
        assertFalse(p.containsKey("uuid") || p.containsKey("cpu_name") || p.containsKey("resolution"));
    }

    @Test
    public void getSendsItsParamsAsQueryString() {
        Map<String, String> p = send(new GetBuilder(BaseService.getURL_ADDRESSES()).addDo("real_name").addParams("k", "v"));
        assertEquals("real_name v 1001", join(p, "do k appid"));
        assertEquals("1007 请先登录", answers.get(0));
    }

    @Test
    public void appIdAndChannelComeFromMetaData() {
        BaseInfo.gAppId = "";
        BaseInfo.gChannelId = "";
        assertEquals("1001", BeApi.getAppId());
        assertEquals("1", BeApi.getChannel());
    }

    @Test
    public void unreachableHostRotatesTheDomainAndReportsTheError() {
        String good = BaseService.COMMON_DOMAIN_FACE;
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
    public void failedUpdateRestoresTheCachedDomainsAndRetries() {
        boolean[] ok = new boolean[1];
        DoMain.check(app, flag -> ok[0] = flag);
        waitFor(() -> ok[0]);
        List<String> faces = BaseService.getDOMAIN_FACES();
        String good = faces.get(0);
        SPUtils.put(app, "DOMAIN_BACKUP", "");
        faces.set(0, BAD);
        BaseService.resetDoMain(0);
        try {
            DoMain.check(app, null);
            waitFor(() -> !SPUtils.get(app, "DOMAIN_BACKUP", "").equals(""));
            assertEquals(Arrays.asList(BAD, good), faces);
            assertEquals(good, BaseService.COMMON_DOMAIN_FACE);
        } finally {
            faces.remove(BAD);
            BaseService.resetDoMain(0);
        }
    }
}
