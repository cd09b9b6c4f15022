package com.hardy.safeverify.device.jni;

import java.lang.reflect.Method;

/**
 * STUB (stubs/): the device-check library's native property reader, done through the platform's
 * SystemProperties instead of JNI.
 */
public class NativeUtils {
    /** the system property's value, "" when unset or unreadable */
    public static String properties(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return "";
        }
    }
}
