/*
 * Base for the TW UI tests. Before each test it clears the UI settings and the session, builds a
 * fresh activity, initialises TWSDK with a listener that records every result code and login
 * payload, and waits for the init code. Helpers find fragments by tag, views by resource name, and
 * the latest toast or popup. Fragment lookups idle the main looper first so that pending
 * transactions have run. After each test the floating view is removed and the activity is
 * destroyed.
 */
package com.eltator.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.plugin.PluginResultListener;
import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TwUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.TwApi;
import testsupport.SdkTestBase;

/** a game activity with the TW platform (UI plugin only) started on it; results recorded */
public abstract class TwUITestBase extends SdkTestBase {
    protected ActivityController<Activity> controller;
    protected Activity activity;
    /**
     * Login payloads in arrival order; tests parse them as JSON.
     */
    protected final List<String> logins = new ArrayList<>();
    /**
     * Codes from onResultByChannel; startTw takes out the init code 1, so tests see only the codes
     * their own calls produce.
     */
    protected final List<Integer> codes = new ArrayList<>();

    /** the game: records the platform's results */
    protected final PluginResultListener game = new PluginResultListener() {
        @Override
        public void onResultByChannel(int code, String msg) {
            codes.add(code);
        }

        @Override
        public void onLoginResult(String data, String extra) {
            logins.add(data);
        }
    };

    @Before
    public void startTw() {
        TwApi.UI.clear();
        TwBaseInfo.gSessionObj.setInfoBean(null, null);
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        // no channel: the platform's own init and account calls
        TWSDK.getInstance().getMetaData().remove("ELTATOR_USER_PLUGIN");
        TWSDK.getInstance().init(activity, game);
        // remove returns true once code 1 is present, so waiting and clearing happen in one step;
        // the Integer cast selects remove(Object) over remove(int index).
        waitFor(() -> codes.remove((Integer) 1));
    }

    @After
    public void stopTw() {
        SDKPlugin.getInstance().destroyFloatView(activity);
        controller.destroy();
    }

    protected void login() {
        SDKPlugin.getInstance().sdkLogin(activity, "");
        // Either tag counts as shown, because the plugin may open the fast-login dialog in place
        // of the full one.
        waitFor(() -> frag(TwUIPlugin.TAG_LOGIN) != null || frag(TwUIPlugin.TAG_FAST_LOGIN) != null);
    }

    protected Fragment frag(String tag) {
        // Idling first runs pending fragment transactions, so a dialog that was just shown is
        // found.
        idle();
        return activity.getFragmentManager().findFragmentByTag(tag);
    }

    protected <V extends View> V v(View root, String id) {
        // Resource ids are resolved by name at run time through TwUtils.addRInfo.
        return root.findViewById(TwUtils.addRInfo(app, "id", id));
    }

    protected <V extends View> V v(String tag, String id) {
        // Fails with a NullPointerException when no fragment has the tag, so callers wait for the
        // fragment first.
        return v(frag(tag).getView(), id);
    }

    protected String text(String tag, String id) {
        return ((TextView) v(tag, id)).getText().toString();
    }

    protected void click(String tag, String id) {
        v(tag, id).performClick();
        idle();
    }

    protected ViewGroup popupRows() {
        // The popup's content view wraps a single group whose children are the rows.
        return (ViewGroup) ((ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView()).getChildAt(0);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
