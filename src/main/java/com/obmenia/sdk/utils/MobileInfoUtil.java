/*
 * Gathers hardware figures from /proc and sysfs files, ActivityManager, StatFs and the display
 * metrics. The file-based figures share readLine, which scans a file for a line prefix and returns
 * the text after its colon.
 */
package com.obmenia.sdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Device figures sent with each request; numbers are given as strings ("0" when unknown).
 */
public class MobileInfoUtil {

    public static String getCpuHardWare() {
        // Falls back to Build.HARDWARE when cpuinfo has no line starting with Hardware, or cannot
        // be read.
        String hardware = readLine("/proc/cpuinfo", "Hardware");
        return hardware == null ? android.os.Build.HARDWARE : hardware;
    }

    public static int getCpuCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static String getScreenResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width and height in pixels joined by '*', for example "1080*2400".
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /** MB */
    public static String getRamTotalMemory() {
        String line = readLine("/proc/meminfo", "MemTotal");
        // replaceAll strips every non-digit. For example, "3912344 kB" becomes 3912344, and
        // 3912344 / 1024 = 3820 MB with the remainder truncated.
        return line == null ? "0" : String.valueOf(Long.parseLong(line.replaceAll("\\D", "")) / 1024);
    }

    /** MB */
    public static String getRamAvailableMemory(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // availMem is in bytes; dividing twice by 1024 gives whole MB, truncated.
        return String.valueOf(info.availMem / 1024 / 1024);
    }

    /** kHz */
    public static String getCpuMaxFrep() {
        // The empty prefix matches the first line. That line has no colon, so readLine returns it
        // whole, and trim removes the surrounding whitespace.
        String line = readLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq", "");
        return line == null ? "0" : line.trim();
    }

    /** MB */
    public static String getRomTotalMemory() {
        StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
        // Measures the partition holding the data directory, not external storage; the result is
        // truncated to whole MB.
        return String.valueOf(fs.getTotalBytes() / 1024 / 1024);
    }

    /** MB */
    public static String getRomAvailableMemory() {
        StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
        return String.valueOf(fs.getAvailableBytes() / 1024 / 1024);
    }

    /** the value after ':' of the first line that starts with prefix, or null */
    private static String readLine(String file, String prefix) {
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.startsWith(prefix)) {
                    // Only the first matching line counts, and a line without ':' comes back
                    // whole. A read error and no match both return null.
                    return line.contains(":") ? line.substring(line.indexOf(':') + 1).trim() : line;
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
