/*
 * Shared singleton that closes both login dialogs and greets the player. It then reports the
 * stored session to the plugin result listener as a JSON string with openid, access_token, uuid,
 * agent_id and site_id.
 */
package com.eltator.ui;

import android.app.Activity;
import android.app.DialogFragment;

import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.statistics.util.Util;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.CommonFunctionUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** TW 登录完成：关登录框，会话交回 TWSDK */
public class LoginCompleteHandler {
    private static final LoginCompleteHandler INSTANCE = new LoginCompleteHandler();

    public static LoginCompleteHandler getInstance() {
        return INSTANCE;
    }

    public void complete(Activity activity, String uname, String pwd, boolean isSave, String channelId, int cancelResetLogin, String cancelResetMsg, boolean isFcm) {
        // Either dialog may be absent, so each tag is looked up and skipped when not found.
        for (String tag : new String[]{TwUIPlugin.TAG_LOGIN, TwUIPlugin.TAG_FAST_LOGIN}) {
            DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
            if (dialog != null) {
                dialog.dismissAllowingStateLoss();
            }
        }
        ToastUtils.toastShow(activity, "欢迎回来，" + uname);
        // Needs the session to hold the login answer, with data, before complete runs.
        LoginInfoBean.Data data = TwBaseInfo.gSessionObj.getInfoBean().getData();
        JSONObject json = new JSONObject();
        try {
            json.put("openid", String.valueOf(data.getUid()));
            json.put("access_token", data.getToken());
            json.put("uuid", Util.getDeviceParams(activity));
            json.put("agent_id", CommonFunctionUtils.getAgentId(activity));
            json.put("site_id", CommonFunctionUtils.getSiteId(activity));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SDKPlugin.getInstance().getPluginResultListener().onLoginResult(json.toString(), "");
    }
}
