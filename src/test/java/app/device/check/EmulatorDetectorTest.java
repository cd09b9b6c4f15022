/*
 * Tests EmulatorDetector's individual checks under Robolectric by setting system properties,
 * supported ABIs, device ids and permissions through shadows, then asserting each check's answer.
 * The cpuinfo, tty driver and qemud socket checks are compared against the host machine's own
 * files, so those assertions hold on any host. Every check receives the shared app context.
 */
package app.device.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.nio.file.Files;

import testsupport.SdkTestBase;

/** Each check reads what it says, with inputs the test sets; isEmulator combines four of them. */
public class EmulatorDetectorTest extends SdkTestBase {

    @Test
    public void propertyChecksReadTheSystemProperties() {
        // With qemu set to 0 and a real-looking model, manufacturer and device, neither property
        // check fires.
        ShadowSystemProperties.override("ro.kernel.qemu", "0");
        ShadowSystemProperties.override("ro.product.model", "Pixel 8");
        ShadowSystemProperties.override("ro.product.manufacturer", "Google");
        ShadowSystemProperties.override("ro.product.device", "husky");
        assertFalse(EmulatorDetector.isQemuPropertySet(app));
        assertFalse(EmulatorDetector.hasEmulatorBuildProps(app));
        // Device, manufacturer and model are each changed on their own and then restored, which
        // shows that any one of them is enough for hasEmulatorBuildProps.
        ShadowSystemProperties.override("ro.product.device", "generic_x86");
        assertTrue(EmulatorDetector.hasEmulatorBuildProps(app));
        ShadowSystemProperties.override("ro.product.device", "husky");
        ShadowSystemProperties.override("ro.product.manufacturer", "unknown");
        assertTrue(EmulatorDetector.hasEmulatorBuildProps(app));
        ShadowSystemProperties.override("ro.product.manufacturer", "Google");
        ShadowSystemProperties.override("ro.product.model", "Android SDK built for arm64");
        assertTrue(EmulatorDetector.hasEmulatorBuildProps(app));
        ShadowSystemProperties.override("ro.kernel.qemu", "1");
        // getQemuProperty returns the raw property text, and the value "1" counts as set.
        assertEquals("1", EmulatorDetector.getQemuProperty());
        assertTrue(EmulatorDetector.isQemuPropertySet(app));
        // At this point the model is still the SDK build model as well, so isEmulator sees two
        // signals.
        assertTrue(EmulatorDetector.isEmulator(app));
    }

    @Test
    public void abiAndCpuChecks() throws Exception {
        // arm64-v8a alone is not x86, while x86_64 is; with it, isEmulator also answers true.
        ShadowBuild.setSupportedAbis(new String[]{"arm64-v8a"});
        assertFalse(EmulatorDetector.isX86Arch());
        ShadowBuild.setSupportedAbis(new String[]{"x86_64"});
        assertTrue(EmulatorDetector.isX86Arch());
        assertTrue(EmulatorDetector.isEmulator(app));
        // cpuinfo comes through the shell: the machine's own text, judged on lower-case "intel" / "amd"
        String cpuinfo = new String(Files.readAllBytes(new File("/proc/cpuinfo").toPath()), "UTF-8");
        assertEquals(cpuinfo, EmulatorDetector.readCpuInfo());
        // The expected value is computed from the same text that readCpuInfo returned, so the
        // assertion does not depend on the host CPU.
        assertEquals(cpuinfo.contains("intel") || cpuinfo.contains("amd"), EmulatorDetector.isIntelOrAmdCpu());
        File drivers = new File("/proc/tty/drivers");
        // An unreadable drivers file is expected to give an empty string rather than an exception.
        assertEquals(drivers.canRead() ? new String(Files.readAllBytes(drivers.toPath()), "UTF-8") : "", EmulatorDetector.readTtyDrivers());
        // The expected answer is simply whether that socket path exists on the host.
        assertEquals(new File("/dev/socket/qemud").exists(), EmulatorDetector.hasQemuSocket());
    }

    @Test
    public void deviceIdsAndSuspiciousIds() {
        // An empty ANDROID_ID, a null MAC and this device id make the id check fire.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "");
        shadowOf(((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo()).setMacAddress(null);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        assertTrue(EmulatorDetector.hasSuspiciousDeviceId(app));
        // Changing only ANDROID_ID makes the check pass, so the empty id is what tripped it above.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", EmulatorDetector.getAndroidIdValue(app));
        assertFalse(EmulatorDetector.hasSuspiciousDeviceId(app));
        // getSerialNumber is expected to return the serial exactly as ShadowBuild sets it.
        ShadowBuild.setSerial("SER123");
        assertEquals("SER123", EmulatorDetector.getSerialNumber(app));
    }

    @Test
    public void permissionCheckGrantsWhenTheLookupFails() {
        // Robolectric does not grant this permission by default, so the check is false until
        // grantPermissions runs.
        assertFalse(EmulatorDetector.isPermissionGranted(app, Manifest.permission.READ_PHONE_STATE));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertTrue(EmulatorDetector.isPermissionGranted(app, Manifest.permission.READ_PHONE_STATE));
        // This context throws from getPackageManager, to exercise the lookup's failure path.
        Context broken = new ContextWrapper(app) {
            @Override
            public PackageManager getPackageManager() {
                throw new IllegalStateException("no package manager");
            }
        };
        // CAMERA was never granted, so the true here can only come from the exception path: a
        // failed lookup counts as granted.
        assertTrue(EmulatorDetector.isPermissionGranted(broken, Manifest.permission.CAMERA));
    }
}
