/*
 * Checks Permissions.ensureEach. It reports each permission through onNext, then calls onComplete,
 * and adds onGranted only when every permission is granted. The first call waits for the guideline
 * dialog, reports permissions already granted, and asks for the rest through the fragment tagged
 * permissions. The stored PermissionsRequested flag then decides whether later calls ask again or
 * complete at once.
 */
package com.u2020.sdk.permissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.obmenia.sdk.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testsupport.SdkTestBase;

/** ensureEach: after the guideline, asks once through the headless fragment; later calls complete at once */
public class PermissionsTest extends SdkTestBase {
    private final List<String> seen = new ArrayList<>();
    /**
     * Records each callback as text so that the order of calls can be compared as one string.
     */
    private final PermissionsObserver observer = new PermissionsObserver() {
        @Override
        public void onNext(Permission permission) {
            seen.add(permission.name + "=" + permission.granted);
        }

        @Override
        public void onComplete(String msg) {
            seen.add("complete");
        }

        @Override
        public void onGranted() {
            seen.add("granted");
        }
    };

    @Test
    public void asksOnceAfterTheGuideline() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // READ_PHONE_STATE is granted beforehand, so only CAMERA needs asking.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Permissions permissions = new Permissions(activity);
        permissions.ensureEach(observer, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        // nothing before the guideline is accepted
        assertTrue(seen.isEmpty());
        // Accepting the guideline releases the call: the granted permission is reported at once,
        // and only CAMERA goes into the request intent.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("[android.permission.READ_PHONE_STATE=true]", seen.toString());
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("[android.permission.CAMERA]", Arrays.toString(asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));

        // asked again while the answer is pending: CAMERA is not asked twice, so the call completes, not granted
        SPUtils.put(activity, "PermissionsRequested", false);
        seen.clear();
        permissions.ensureEach(observer, Manifest.permission.CAMERA);
        assertEquals("[complete]", seen.toString());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        seen.clear();
        ((PermissionsFragment) activity.getFragmentManager().findFragmentByTag("permissions"))
                .onRequestPermissionsResult(42, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        // The denial is handed to the fragment by hand. CAMERA is reported as false and the
        // pending call completes, without granted.
        assertEquals("[android.permission.CAMERA=false, complete]", seen.toString());

        // the flag is set: later calls complete at once, granted only when all are
        seen.clear();
        // New Permissions objects read the same stored flag and complete without asking; granted
        // is added only when every listed permission holds.
        new Permissions(activity).ensureEach(observer, Manifest.permission.CAMERA);
        assertEquals("[complete]", seen.toString());
        seen.clear();
        new Permissions(activity).ensureEach(observer, Manifest.permission.READ_PHONE_STATE);
        assertEquals("[complete, granted]", seen.toString());
    }

    /** a policy revokes every permission */
    public static class RevokedFragment extends PermissionsFragment {
        @Override
        boolean isRevoked(String permission) {
            return true;
        }
    }

    @Test
    public void revokedIsNeitherGrantedNorAsked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SPUtils.put(activity, "GUIDELINE", true);
        // Added under the tag permissions before the call, so ensureEach works through this
        // fragment.
        activity.getFragmentManager().beginTransaction().add(new RevokedFragment(), "permissions").commitNow();
        new Permissions(activity).ensureEach(observer, Manifest.permission.CAMERA);
        // A revoked permission is reported as false and completes without any request being
        // started.
        assertEquals("[android.permission.CAMERA=false, complete]", seen.toString());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void belowApi23AllAreGrantedAtOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SPUtils.put(activity, "GUIDELINE", true);
        // Below API 23 every permission counts as granted without asking. SDK_INT is restored
        // before the assertion so that a failed check cannot leave it at 22.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        new Permissions(activity).ensureEach(observer, Manifest.permission.CAMERA);
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        assertEquals("[complete, granted]", seen.toString());
    }
}
