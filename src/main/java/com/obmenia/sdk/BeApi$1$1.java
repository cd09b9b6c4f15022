package com.obmenia.sdk;

import com.obmenia.connect.ConnectSDK;
import com.nbx.permission.NbxPermissionUtils;

/**
 * Once the permission request completes, SDK initialisation continues with the values its outer
 * callback captured.
 */
class BeApi$1$1 implements NbxPermissionUtils.RequestPermissionCallback {
    final com.obmenia.sdk.BeApi$1 outer;

    BeApi$1$1(com.obmenia.sdk.BeApi$1 outer) {
        this.outer = outer;
    }

    @Override
    public void onRequestPermissionCallback() {
        // The activity, bundle and listener are passed through to ConnectSDK unchanged.
        ConnectSDK.getInstance().initSDK(outer.val$activity, outer.val$bundle, outer.val$listener);
    }
}
