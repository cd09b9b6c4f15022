/*
 * Collects device signals that suggest the app is running on an emulator. The signals are system
 * properties read through NativeUtils, files under /proc and /dev, the CPU ABI, cpuinfo text, and
 * identifiers from the telephony service and the id readers. Each check is a static method with no
 * shared state, so they can be called in any order. isEmulator combines four of them with a
 * short-circuit OR and reports false if any of them throws. The other helpers return raw values or
 * single flags for callers to weigh themselves.
 */
package app.device.check;

import app.device.info.core.PropertyReader;
import app.device.info.core.ShellExecutor;
import app.device.info.core.ids.AndroidIdReader;
import app.device.info.core.ids.DeviceSerialReader;
import app.device.info.core.ids.MacAddressReader;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.PermissionChecker;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.hardy.safeverify.device.jni.NativeUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class EmulatorDetector {

    public interface DetectionListener {
        void onResult(boolean isEmulator);
        void onComplete();
    }

    /**
     * Contents of /proc/cpuinfo, or "" when the command fails
     */
    public static String readCpuInfo() {
        // A null ShellResult becomes "" below; a non-null result returns its output field
        // unchanged, which may itself be empty.
        ShellExecutor.ShellResult cmdRst = ShellExecutor.execute("cat /proc/cpuinfo", false);

        if (cmdRst == null) {
            return "";
        } else {
            return cmdRst.output;
        }
    }

    public static String getSerialNumber(Context context) {
        return DeviceSerialReader.getSerial(context);
    }

    /**
     * Whether the permission is granted; true below API 23 or when the check fails
     */
    public static boolean isPermissionGranted(Context context, String permission) {
        int osVersion = Build.VERSION.SDK_INT;

        // Runtime permissions start at API 23 (M); on earlier releases every declared permission
        // is granted at install, so no lookup is needed.
        if (osVersion < Build.VERSION_CODES.M)
            return true;

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Apps targeting M or later use the plain Context check. For older targets on a newer
            // OS, the support PermissionChecker also consults app-ops, where a user can revoke a
            // permission the manifest grants.
            if (packageInfo.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.M) {
                return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            } else {
                return PermissionChecker.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
            }
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * property ro.kernel.qemu value is 1 for emulator by default
     */

    public static String getQemuProperty() {
        return NativeUtils.properties("ro.kernel.qemu");
    }

    /**
     * Android id
     */

    public static String getAndroidIdValue(Context context) {
        return AndroidIdReader.getAndroidId(context);
    }

    /**
     * Contents of /proc/tty/drivers, or "" when it cannot be read
     */
    public static String readTtyDrivers() {
        File file = new File("/proc/tty/drivers");

        StringBuilder builder = new StringBuilder();

        if (file.exists() && file.canRead()) {
            try (InputStreamReader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
                // Reads in 1024-char chunks until read returns -1. If an exception stops the loop,
                // whatever was appended so far is still returned.
                char[] data = new char[1024];
                int len;
                while (true) {
                    len = reader.read(data, 0, data.length);
                    if (len < 0) {
                        break;
                    }
                    builder.append(data, 0, len);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return builder.toString();
        } else {
            return "";
        }

    }

    /**
     * MacAddress
     */
    public static String getMacAddressValue(Context context) {
        return MacAddressReader.getMacAddress(context);
    }

    /**
     * "/dev/socket/qemud" file
     */
    public static boolean hasQemuSocket() {
        File file = new File("/dev/socket/qemud");
        return file.exists();
    }

    /**
     * Emulator build.props
     */
    public static boolean hasEmulatorBuildProps(Context context) {
        // Each property is read twice, once for the empty check and once for matching, and is
        // lowercased so case is ignored. For example, a model of "Android SDK built for x86"
        // becomes "android sdk built for x86", which contains "sdk", so the method returns true
        // before manufacturer or device are read.
        if (!TextUtils.isEmpty(NativeUtils.properties("ro.product.model"))) {
            if (NativeUtils.properties("ro.product.model").toLowerCase().contains("sdk")) {
                return true;
            }
        }
        if (!TextUtils.isEmpty(NativeUtils.properties("ro.product.manufacturer"))) {
            if (NativeUtils.properties("ro.product.manufacturer").toLowerCase().contains("unknown")) {
                return true;
            }
        }

        if (!TextUtils.isEmpty(NativeUtils.properties("ro.product.device"))) {
            if (NativeUtils.properties("ro.product.device").toLowerCase().contains("generic")) {
                return true;
            }
        }

        return false;
    }

    public static boolean hasQemuSocketFile() {
        return new File("/dev/socket/qemud").exists();
    }

    /**
     * Returns true only for the combination of a telephony device id that is present while both
     * the Android id and the MAC address are empty.
     */
    public static boolean hasSuspiciousDeviceId(Context context) {
        String deviceId = null;
        // getDeviceId can throw, for instance SecurityException without READ_PHONE_STATE on newer
        // API levels. The service lookup can also give null. Either way deviceId stays null and
        // the method returns false.
        try {
            deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
        }
        String androidId = AndroidIdReader.getAndroidId(context);
        String mac = MacAddressReader.getMacAddress(context);
        return !TextUtils.isEmpty(deviceId) && TextUtils.isEmpty(androidId) && TextUtils.isEmpty(mac);
    }

    public static boolean isX86Arch() {
        String abi = PropertyReader.getCpuAbi();
        // This is a substring match, so "x86" and "x86_64" both count. An empty or null ABI counts
        // as not x86.
        if (!TextUtils.isEmpty(abi) && abi.contains("x86")) {
            return true;
        }
        return false;
    }

    public static boolean isEmulator(Context context) {
        boolean isEmulator = false;
        try {
            // Checks run left to right and stop at the first true, so later ones, including the
            // shell call in isIntelOrAmdCpu, run only when earlier ones are false. An exception in
            // any check leaves the result false, even if a later check would have matched.
            isEmulator = isQemuPropertySet(context) || hasEmulatorBuildProps(context) ||
                    isX86Arch() || isIntelOrAmdCpu();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isEmulator;
    }

    public static boolean isIntelOrAmdCpu() {
        ShellExecutor.ShellResult cmdRst = ShellExecutor.execute("cat /proc/cpuinfo", false);

        String result = cmdRst == null ? "" : cmdRst.output;
        // The match is on the exact lowercase substrings "intel" and "amd". A failed or null shell
        // result gives "" and therefore false.
        if (!TextUtils.isEmpty(result) &&
                (result.contains("intel") || result.contains("amd"))) {
            return true;
        }
        return false;
    }

    /**
     * property ro.kernel.qemu value is 1 for emulator by default
     */
    public static boolean isQemuPropertySet(Context context) {
        String qemu = NativeUtils.properties("ro.kernel.qemu");
        // Only the exact string "1" counts; null, empty or "0" all give false. Calling equals on
        // the literal avoids a null dereference.
        if ("1".equals(qemu)) {
            return true;
        }
        return false;
    }
}
