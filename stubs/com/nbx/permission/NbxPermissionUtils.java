package com.nbx.permission;

import android.app.Activity;

// SKELETON: to be filled (helper A1)
public class NbxPermissionUtils {
    private static final NbxPermissionUtils INSTANCE = new NbxPermissionUtils();

    public interface RequestPermissionCallback {
        void onRequestPermissionCallback();
    }

    public interface OnRequestPermissionsResultListener {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    public interface OnProtectedUserListener {
        void onProtected();
    }

    public static NbxPermissionUtils getInstance() {
        return INSTANCE;
    }

    public void requestPermission(Activity activity, String assetName, boolean request, NbxStyle style, RequestPermissionCallback callback) {
        callback.onRequestPermissionCallback();
    }

    public void addOnRequestPermissionsResultListener(OnRequestPermissionsResultListener listener) {
    }

    public void showProtectView(Activity activity, String title, String content, String agreeText, String refuseText, OnProtectedUserListener listener) {
        listener.onProtected();
    }
}
