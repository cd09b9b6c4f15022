package com.obmenia.sdk.permission;

import android.app.Activity;
import android.text.TextUtils;

import com.nbx.permission.NbxPermissionUtils;
import com.obmenia.BeSdk;
import com.obmenia.SDKParams;
import com.obmenia.sdk.utils.SPUtils;

/**
 * Shows the BUER_PROTOCOL_GUIDELINE text once (accepted: SP "GUIDELINE", as SplashActivity keeps it),
 * then runs the runnable; at once when already accepted or no text is set.
 */
public class ProtocolGuideline {
    public static void showOnlyBySdk(final Activity activity, final Runnable runnable) {
        SDKParams sdkParams = BeSdk.getInstance().getSDKParams();
        String guideline = sdkParams == null ? null : sdkParams.getString("BUER_PROTOCOL_GUIDELINE");
        if ((Boolean) SPUtils.get(activity, "GUIDELINE", false) || TextUtils.isEmpty(guideline)) {
            runnable.run();
            return;
        }
        NbxPermissionUtils.getInstance().showProtectView(activity, "", guideline, "", "", new NbxPermissionUtils.OnProtectedUserListener() {
            @Override
            public void onProtected() {
                SPUtils.put(activity, "GUIDELINE", true);
                runnable.run();
            }
        });
    }
}
