/*
 * Drives the demo app end to end under Robolectric. openGame runs the splash, accepts its dialog
 * and builds the GameActivity that the splash started. Each test then presses the game's buttons
 * by label and waits for the result lines that the game writes to the last TextView of its layout.
 * The tests also ask the server object for verification codes and account ids. The helpers assume
 * that the first content child is a ViewGroup whose children are all TextViews, with the status
 * line last.
 */
package com.eltator.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.eltator.game.sdk.TWApplication;
import com.eltator.game.sdk.TWSDK;
import com.eltator.ui.TwUIPlugin;
import com.obmenia.sdk.activity.SplashActivity;
import com.obmenia.sdk.utils.RUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import testsupport.SdkTestBase;

/**
 * The app as a user starts it: TWApplication, the splash with its guideline, then the example game,
 * which the platform initialises; then the game's buttons, with the Be channel and as a package
 * without a channel (the TW login UI). Prints what each screen shows.
 */
public class AppStartTest extends SdkTestBase {
    /**
     * Set by openGame. Every screen helper reads from it, so openGame must run first in each test.
     */
    private GameActivity game;

    @Test
    public void splashOpensTheGameWhoseButtonsReachTheSdk() {
        openGame();
        // the user allows the permissions the SDK asks for
        ShadowActivity.PermissionsRequest asked = shadowOf(game).getLastRequestedPermission();
        // A fresh int array is all zeros, and PERMISSION_GRANTED is 0, so every requested
        // permission is reported as granted.
        game.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        // Waits for the status line to report init before any button that needs the SDK is
        // pressed.
        waitFor(() -> screen().contains("result 1: init success"));

        press("登录");
        // The dialog is found through its fragment tag. Its views are then located by id name
        // through find, which resolves the names at runtime.
        View login = game.getFragmentManager().findFragmentByTag("loginByPhoneCodeDialog").getView();
        System.out.println("== the login dialog shows ==\n" + texts(login));
        type(login, "buer_phonenum_input", "13800138000");
        find(login, "buer_btn_getverificationcode").performClick();
        // The code arrives asynchronously, so the test waits until the server holds one for this
        // number before typing it back.
        waitFor(() -> server.lastCode("13800138000") != null);
        type(login, "buer_verificationcode_input", server.lastCode("13800138000"));
        find(login, "buer_btn_login_phonenum").performClick();
        // Login counts as done once the status line shows the login JSON whose openid begins with
        // that account's uid.
        waitFor(() -> screen().contains("login: {\"openid\":\"" + server.accountForPhone("13800138000").uid));

        press("上报角色");
        // The role report is confirmed on the server side, not on the screen.
        waitFor(() -> !server.roles.isEmpty());
        press("支付");
        waitFor(() -> screen().contains("result 11"));
        press("注销");
        // The logout result is asserted without waitFor, so it must already be on screen once
        // press returns.
        assertTrue(screen().contains("result 8"));
        press("退出");
        // Exit asks for confirmation first, and the positive button of the latest AlertDialog
        // confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(screen().contains("result 34"));
        System.out.println("== the game shows ==\n" + screen());
    }

    @Test
    public void withoutAChannelTheGameLogsInThroughTheTwLoginUi() {
        // Removed before openGame, so the platform initialises without that meta-data entry.
        TWSDK.getInstance().getMetaData().remove("ELTATOR_USER_PLUGIN");
        openGame();
        waitFor(() -> screen().contains("result 1: init success"));
        press("登录");
        waitFor(() -> game.getFragmentManager().findFragmentByTag(TwUIPlugin.TAG_LOGIN) != null);
        View login = game.getFragmentManager().findFragmentByTag(TwUIPlugin.TAG_LOGIN).getView();
        System.out.println("== the TW login dialog shows ==\n" + texts(login));
        type(login, "eltator_et_phone", "13700137000");
        find(login, "eltator_tv_send_code").performClick();
        waitFor(() -> server.lastCode("13700137000") != null);
        type(login, "eltator_et_verify_code", server.lastCode("13700137000"));
        ((CheckBox) find(login, "eltator_cb_accept_agreement")).setChecked(true);
        find(login, "eltator_btn_phone_login").performClick();
        waitFor(() -> screen().contains("login: {\"openid\":\"" + server.accountForPhone("13700137000").uid));
        ViewGroup content = game.findViewById(android.R.id.content);
        // After login, a second child is added to the content view with this text. After logout,
        // the content view is back to one child.
        assertEquals("用户中心", ((TextView) content.getChildAt(1)).getText().toString());
        press("支付");
        waitFor(() -> screen().contains("result 11"));
        press("注销");
        assertTrue(screen().contains("result 8") && content.getChildCount() == 1);
        System.out.println("== the game shows ==\n" + screen());
    }

    /** the app as a user starts it: the splash with its guideline, accepted, opens the game */
    private void openGame() {
        assertTrue(app instanceof TWApplication);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Advances the main looper by 1600 ms, so that the splash's delayed step has run and its
        // dialog exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        AlertDialog guideline = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("== the splash shows ==\n" + ((TextView) guideline.findViewById(android.R.id.message)).getText());
        guideline.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Accepting the dialog must start GameActivity and finish the splash. The started Intent
        // is passed on so that the game is built with it.
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        game = Robolectric.buildActivity(GameActivity.class, next).setup().get();
    }

    private ViewGroup root() {
        // The first child of android.R.id.content is the game's layout root.
        return (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
    }

    private String screen() {
        // The status text is taken from the last child of the root.
        return ((TextView) root().getChildAt(root().getChildCount() - 1)).getText().toString();
    }

    private void press(String button) {
        for (int i = 0; i < root().getChildCount(); i++) {
            // Every child is cast to TextView, and every child whose label matches is clicked, not
            // just the first one.
            if (button.equals(((TextView) root().getChildAt(i)).getText().toString())) {
                root().getChildAt(i).performClick();
            }
        }
        idle();
    }

    private static View find(View root, String id) {
        // Resolves the id by its name with getIdentifier, so the test needs no compile-time R
        // fields for SDK layouts.
        return root.findViewById(RUtils.addRInfo("id", id));
    }

    private static void type(View root, String id, String text) {
        ((TextView) find(root, id)).setText(text);
    }

    /** the texts a view tree shows, one a line */
    private static String texts(View view) {
        if (view instanceof ViewGroup) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
            return sb.toString();
        }
        // Only TextViews that are shown are listed. Each line is "[text] hint", and a missing hint
        // prints as null.
        return view instanceof TextView && view.isShown() ? "[" + ((TextView) view).getText() + "] " + ((TextView) view).getHint() + "\n" : "";
    }
}
