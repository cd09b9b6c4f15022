/*
 * Checks that once the guideline flag is stored, the splash shows no dialog and, after 1.6 seconds
 * of main-looper time, starts GameActivity.
 */
package com.obmenia.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.eltator.demo.GameActivity;
import com.obmenia.sdk.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import testsupport.SdkTestBase;

/** Once the guideline was accepted (AppStartTest accepts it), the splash goes straight to the game. */
public class SplashActivityTest extends SdkTestBase {

    @Test
    public void acceptedGuidelineIsNotShownAgain() {
        // Storing the flag here keeps the test independent of whether another test accepted the
        // guideline.
        SPUtils.put(app, "GUIDELINE", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advancing the looper lets the splash's delayed start of the game run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertNull(ShadowAlertDialog.getLatestDialog());
        assertEquals(GameActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
