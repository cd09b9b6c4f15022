/*
 * Holds the session-level entry points used by the login screens: the real-name lookup through the
 * BASE_URL API, the game activity's screen orientation, the current user id, and the handoff from
 * registration into auto login.
 */
package com.obmenia.sdk;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.obmenia.AuthenticationCallback;
import com.obmenia.BeSdk;
import com.obmenia.connect.ConnectSDK;
import com.obmenia.sdk.model.FcmData;
import com.obmenia.sdk.model.SDKUser;
import com.obmenia.sdk.net.http.CallBackAdapter;
import com.obmenia.sdk.utils.HttpUtils;

public class ControlCenter {
    private static final ControlCenter INSTANCE = new ControlCenter();

    public static ControlCenter getInstance() {
        return INSTANCE;
    }

    /** the session user's real-name state from the server */
    public void authentication(final AuthenticationCallback callback) {
        // Posts do=real_name with no further params. Success forwards the response's info to the
        // callback, and any error calls onFail without details.
        HttpUtils.getInstance().postBASE_URL()
                .addDo("real_name")
                .build()
                .execute(new CallBackAdapter<FcmData>(FcmData.class) {
                    @Override
                    protected void onNext(FcmData fcmData) {
                        callback.onSuccess(fcmData.getInfo());
                    }

                    @Override
                    protected void onError(int ret, String msg, String requestId) {
                        callback.onFail();
                    }
                });
    }

    /** BeApi's 0 portrait / 1 landscape / 2 auto, on the game activity */
    public void setScreenOrientation(int orientation) {
        Activity activity = ConnectSDK.getInstance().getActivity();
        if (activity != null) {
            // Only the portrait and landscape constants are mapped directly. Any other value
            // becomes SENSOR, so the device rotation decides.
            activity.setRequestedOrientation(orientation == BeApi.SCREEN_ORIENTATION_PORTRAIT ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    : orientation == BeApi.SCREEN_ORIENTATION_LANDSCAPE ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    public String getUserID() {
        SDKUser user = BeSdk.getInstance().getUser();
        // Empty string, not null, when nobody is logged in.
        return user == null ? "" : user.getUserID();
    }

    public void registerSuccess(Activity activity, String uname, String pwd, boolean isSave, String channelId, String sessionId) {
        // Logs the new account straight in with the typed credentials and the session id from the
        // registration response; the fourth argument is always passed as true.
        LoginControl.getInstance().startAutoLogin(activity, uname, pwd, true, channelId, sessionId);
    }
}
