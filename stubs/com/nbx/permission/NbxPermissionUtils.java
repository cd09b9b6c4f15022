package com.nbx.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * STAND-IN (stubs/): the permission helper library. It reads the permission list from an asset
 * (a JSON array of {"name", "desc"}), asks the system for those not granted and calls back when the
 * answers reach onRequestPermissionsResult (the host forwards them); showProtectView shows a text
 * with an accept button.
 */
public class NbxPermissionUtils {
    private static final NbxPermissionUtils INSTANCE = new NbxPermissionUtils();
    private static final int REQUEST_CODE = 0x4e42;
    private RequestPermissionCallback pending;
    private OnRequestPermissionsResultListener resultListener;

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

    public void requestPermission(final Activity activity, String assetName, boolean request, NbxStyle style, RequestPermissionCallback callback) {
        List<String> names = new ArrayList<>();
        StringBuilder desc = new StringBuilder();
        try (InputStream in = activity.getAssets().open(assetName)) {
            JSONArray list = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < list.length(); i++) {
                JSONObject p = list.getJSONObject(i);
                if (activity.checkSelfPermission(p.getString("name")) != PackageManager.PERMISSION_GRANTED) {
                    names.add(p.getString("name"));
                    desc.append(p.optString("desc")).append('\n');
                }
            }
        } catch (Exception e) {
            Log.e("NbxPermission", "cannot read " + assetName, e);
        }
        if (!request || names.isEmpty()) {
            callback.onRequestPermissionCallback();
            return;
        }
        pending = callback;
        final String[] asked = names.toArray(new String[0]);
        if (style == NbxStyle.SingleDialogDesc) {
            new AlertDialog.Builder(activity).setTitle("权限说明").setMessage(desc).setCancelable(false)
                    .setPositiveButton("确定", (dialog, which) -> activity.requestPermissions(asked, REQUEST_CODE)).show();
        } else {
            activity.requestPermissions(asked, REQUEST_CODE);
        }
    }

    /** the one listener told of the answers (a new one replaces the last) */
    public void addOnRequestPermissionsResultListener(OnRequestPermissionsResultListener listener) {
        resultListener = listener;
    }

    /** the answers to this library's request; others, and answers coming back through the listener, are left alone */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        RequestPermissionCallback callback = pending;
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        pending = null;
        if (resultListener != null) {
            resultListener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        callback.onRequestPermissionCallback();
    }

    public void showProtectView(Activity activity, String title, String content, String agreeText, String refuseText, final OnProtectedUserListener listener) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(content).setCancelable(false)
                .setPositiveButton("同意", (dialog, which) -> listener.onProtected()).show();
    }
}
