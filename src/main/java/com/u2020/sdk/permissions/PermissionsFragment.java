/*
 * Keeps the set of permissions with a request in flight and asks the system through the fragment's
 * own request code. When the answer for that code arrives, each answered name is removed from the
 * set and reported to the observer one by one. The observer then gets the end signal, followed by
 * onGranted if every answer was a grant.
 */
package com.u2020.sdk.permissions;

import android.app.Fragment;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * Headless fragment that asks the system for permissions and hands the answers to the observer.
 */
public class PermissionsFragment extends Fragment {
    private static final int REQUEST_CODE = 42;
    /**
     * Names added by markPending leave only when a result for them arrives. isPending lets a
     * caller avoid asking twice for the same permission.
     */
    private final Set<String> pending = new HashSet<>();
    private PermissionsObserver observer;
    private boolean logging;

    public void setObserver(PermissionsObserver observer) {
        this.observer = observer;
    }

    public void setLogging(boolean logging) {
        this.logging = logging;
    }

    void log(String message) {
        if (logging) {
            Log.d("Permissions", message);
        }
    }

    boolean isPending(String permission) {
        return pending.contains(permission);
    }

    void markPending(String permission) {
        pending.add(permission);
    }

    boolean isGranted(String permission) {
        // Needs the fragment to be attached, because getActivity() is used directly.
        return getActivity().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    boolean isRevoked(String permission) {
        // True when device policy has revoked the permission for this package; the user cannot
        // grant it in that case.
        return getActivity().getPackageManager().isPermissionRevokedByPolicy(permission, getActivity().getPackageName());
    }

    void requestPermissions(String[] permissions) {
        // Uses REQUEST_CODE so that onRequestPermissionsResult can ignore answers to any other
        // request.
        requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        boolean all = true;
        // permissions and grantResults are read at the same index, because the system reports them
        // in matching order.
        for (int i = 0; i < permissions.length; i++) {
            pending.remove(permissions[i]);
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            // For example, the results GRANTED then DENIED leave all false, so onGranted is
            // skipped while both onNext calls still happen.
            all &= granted;
            log("onRequestPermissionsResult " + permissions[i] + " " + granted);
            if (observer != null) {
                observer.onNext(new Permission(permissions[i], granted, shouldShowRequestPermissionRationale(permissions[i])));
            }
        }
        if (observer != null) {
            // onComplete comes after every onNext and before onGranted, and its message is always
            // empty.
            observer.onComplete("");
            if (all) {
                observer.onGranted();
            }
        }
    }
}
