package com.eltator.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.eltator.game.sdk.TWApplication;
import com.obmenia.sdk.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import testsupport.SdkTestBase;

/** The app starts: TWApplication, then the splash, then the example game, which the platform initialises. */
public class AppStartTest extends SdkTestBase {

    @Test
    public void splashOpensTheGameAndThePlatformInitialises() {
        ShadowLog.stream = System.out;
        assertTrue(app instanceof TWApplication);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        AlertDialog guideline = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        System.out.println("== the splash shows ==\n" + ((TextView) guideline.findViewById(android.R.id.message)).getText());
        guideline.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        GameActivity game = Robolectric.buildActivity(GameActivity.class, next).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(game).getLastRequestedPermission();
        int[] granted = new int[asked.requestedPermissions.length];
        game.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        waitFor(() -> screen(game).contains("result 1: init success"));
        System.out.println("== the game shows ==\n" + screen(game));
    }

    private static String screen(GameActivity game) {
        android.view.ViewGroup layout = (android.view.ViewGroup) game.findViewById(android.R.id.content);
        android.view.ViewGroup root = (android.view.ViewGroup) layout.getChildAt(0);
        return ((TextView) root.getChildAt(root.getChildCount() - 1)).getText().toString();
    }
}
