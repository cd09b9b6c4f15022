package com.obmenia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;

import com.obmenia.PayParams;
import com.obmenia.SDKCallBack;
import com.obmenia.connect.ConnectSDK;
import com.obmenia.sdk.net.status.BaseInfo;
import com.obmenia.sdk.permission.ProtocolGuideline;
import com.obmenia.sdk.utils.FileIODriver;
import com.obmenia.sdk.utils.FileIOUtils;
import com.obmenia.sdk.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testsupport.SdkTestBase;

/** issue 3: BeApi.initSDK, and the calls made before it */
public class BeInitTest extends SdkTestBase {
    @Test
    public void initShowsGuidelineAsksPermissionsCachesDomainsAndReports() {
        List<String> got = new ArrayList<>();
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectSDK.isInit = false;
        BeApi.getInstance().login(a);
        BeApi.getInstance().pay(null, new PayParams());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("请等待初始化完成稍后再试", ShadowToast.getTextOfLatestToast());
        BeApi.getInstance().initSDK(a, null, (SDKCallBack) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{SDKCallBack.class}, (p, m, args) -> got.add(m.getName() + Arrays.asList(args))));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue((Boolean) SPUtils.get(a, "GUIDELINE", false));
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertEquals("[android.permission.READ_PHONE_STATE, android.permission.WRITE_EXTERNAL_STORAGE]", Arrays.toString(asked.requestedPermissions));
        assertFalse(ConnectSDK.isInit);
        BeApi.getInstance().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, -1});
        waitFor(() -> ConnectSDK.isInit);
        assertEquals("[onInitResult[1, init success]]", got.toString());
        assertNotNull(FileIOUtils.getInstance().readObject(a, new FileIODriver.Builder().setFileName("domain.ini").build()));
        assertTrue(SPUtils.get(a, "DOMAIN_BACKUP", "").toString().contains("whole_domain_list"));
        assertTrue(BaseInfo.argeement_url.endsWith("/html/xieyi.html"));
        boolean[] ran = new boolean[1];
        ProtocolGuideline.showOnlyBySdk(a, () -> ran[0] = true);
        assertTrue(ran[0]);
    }
}
