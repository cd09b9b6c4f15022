package com.u2020.sdk.env.jni;

import com.obmenia.BeSdk;

import app.device.check.EmulatorDetector;

/** the environment verdict: true on an emulator */
public class EnvUtils {
    public static boolean detect() {
        return EmulatorDetector.isEmulator(BeSdk.getInstance().getApplication());
    }
}
