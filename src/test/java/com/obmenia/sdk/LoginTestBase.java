/*
 * Base for the Be SDK login tests. Each test gets a fresh activity with the phone and storage
 * permissions granted, and a ConnectSDK initialised with this class as its callback. Only
 * onLoginResult records anything, as the code and the user id joined by a space; the other
 * callbacks do nothing. Helpers find views by resource name, type into them and click them, read
 * the server's request log, and run a whole phone-code login.
 */
package com.obmenia.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.obmenia.PayParams;
import com.obmenia.SDKCallBack;
import com.obmenia.connect.ConnectSDK;
import com.obmenia.sdk.model.ExtensionBean;
import com.obmenia.sdk.model.SDKUser;
import com.obmenia.sdk.utils.RUtils;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import testsupport.SdkTestBase;

/** an initialised SDK on a game activity; login results are kept as "code uid" */
public abstract class LoginTestBase extends SdkTestBase implements SDKCallBack {
    protected Activity activity;
    protected final List<String> results = new ArrayList<>();

    @Before
    public void initSdk() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both permissions are granted before init, so the SDK finds them already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // isInit is static, so it is reset before each init to make the wait below meaningful.
        ConnectSDK.isInit = false;
        ConnectSDK.getInstance().initSDK(activity, null, this);
        waitFor(() -> ConnectSDK.isInit);
    }

    protected void meta(String key, String value) {
        // Writes into the application metadata that Robolectric holds for the package, so code
        // reading meta-data through the package manager sees the key.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putString(key, value);
    }

    protected Fragment fragment(String tag) {
        // Idles first so that pending fragment transactions are finished.
        idle();
        return activity.getFragmentManager().findFragmentByTag(tag);
    }

    protected View view(String tag) {
        return fragment(tag).getView();
    }

    protected static View find(View root, String id) {
        // Ids are resolved by name through RUtils.addRInfo.
        return root.findViewById(RUtils.addRInfo("id", id));
    }

    protected static void type(View root, String id, String text) {
        ((TextView) find(root, id)).setText(text);
    }

    protected static void click(View root, String id) {
        find(root, id).performClick();
    }

    protected static void clickText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Clicks the first view whose text matches, and throws if none does.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** the last request of this action, or null */
    protected Map<String, String> request(String action) {
        Map<String, String> last = null;
        // The loop runs over a copy of the log; a later match replaces the earlier one, so the
        // latest request wins, and no match leaves null.
        for (Map<String, String> r : new ArrayList<>(server.requests)) {
            last = action.equals(r.get("do")) ? r : last;
        }
        return last;
    }

    /** waits for the code on the phone and logs in with it */
    protected void phoneLogin(View v, String phone) {
        type(v, "buer_phonenum_input", phone);
        click(v, "buer_btn_getverificationcode");
        View getCode = find(v, "buer_btn_getverificationcode");
        // the countdown starts only once the server answered
        assertTrue(getCode.isEnabled());
        waitFor(() -> !getCode.isEnabled());
        type(v, "buer_verificationcode_input", server.lastCode(phone));
        click(v, "buer_btn_login_phonenum");
    }

    @Override
    public void onLoginResult(int code, String msg, SDKUser user) {
        // Even on failure a user is passed, and its id then reads null, giving e.g. "5 null".
        results.add(code + " " + user.getUserID());
    }

    @Override
    public void onInitResult(int code, String msg) {
    }

    @Override
    public void onPayResult(int code, String msg, PayParams params) {
    }

    @Override
    public void onExitResult(boolean exit) {
    }

    @Override
    public void onLogoutResult(int code, String msg) {
    }

    @Override
    public void onExtension(ExtensionBean extensionBean) {
    }
}
