/*
 * Binds to TattooService under Robolectric and calls it through IACheck. detect must agree with
 * EmulatorDetector and return true once ro.kernel.qemu is 1. kill must stop the service and
 * schedule the exit 500 ms later on the main looper.
 */
package com.u2020.sdk.env;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.u2020.sdk.env.internal.IACheck;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystemProperties;

import java.time.Duration;

import app.device.check.EmulatorDetector;
import testsupport.SdkTestBase;

/** A client bound to TattooService asks IACheck for the environment verdict, or has it end the process. */
public class TattooServiceTest extends SdkTestBase {

    @Test
    public void detectAnswersTheEmulatorVerdict() throws Exception {
        IACheck check = IACheck.Stub.asInterface(Robolectric.setupService(TattooService.class).onBind(new Intent()));
        assertEquals(EmulatorDetector.isEmulator(app), check.detect());
        ShadowSystemProperties.override("ro.kernel.qemu", "1");
        assertTrue(check.detect());
    }

    @Test
    public void killStopsTheServiceAndPostsTheExit() throws Exception {
        TattooService service = Robolectric.setupService(TattooService.class);
        IACheck.Stub.asInterface(service.onBind(new Intent())).kill();
        assertTrue(shadowOf(service).isStoppedBySelf());
        // The delay is the time of the next scheduled main-looper task minus the current uptime.
        Duration exitIn = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().minus(Duration.ofMillis(android.os.SystemClock.uptimeMillis()));
        assertEquals(500, exitIn.toMillis());
        // the exit itself would end the test JVM
        service.mHandler.removeCallbacksAndMessages(null);
    }
}
