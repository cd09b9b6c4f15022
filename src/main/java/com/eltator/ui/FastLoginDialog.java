/*
 * Hosts the login pages in a ViewAnimator, with the fast login page built from the saved accounts
 * as its first child. Later pages are pushed and popped on top. The dialog listens on the TW bus
 * from onCreate to onDestroy, and onEventMainThread changes the stack or the dialog itself.
 */
package com.eltator.ui;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.eventbus.event.LoginEvent;
import com.eltator.gamesdk.internal.user.view.login.FastLoginView;
import com.eltator.gamesdk.internal.user.view.login.PhoneLoginCodeView;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.mobile.eventbus.event.EventBus;

/** 有保存账号时的登录框：一叠页面，底下是快速登录；LoginEvent 11 叠上验证码登录，19 退回，21 关掉重开登录 */
public class FastLoginDialog extends DialogFragment {
    private ViewAnimator stack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        // Paired with the unregister in onDestroy, so events reach the dialog only while it
        // exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        stack = new ViewAnimator(getActivity());
        // Child 0 must stay the fast login page, because onEventMainThread reads the shown account
        // from it.
        stack.addView(new FastLoginView(getActivity(), LoginInfoUtils.getLoginInfoFormSDCard(getActivity())));
        return stack;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Codes other than 11, 19 and 21 are ignored.
     */
    public void onEventMainThread(LoginEvent event) {
        Activity activity = getActivity();
        if (event.getCode() == 11) {
            // the account the fast login page shows: the player may have picked another than the last
            TextView shown = stack.getChildAt(0).findViewById(TwUtils.addRInfo(activity, "id", "eltator_fast_login_tv_selected"));
            stack.addView(new PhoneLoginCodeView(activity, shown.getText().toString()));
            // The new page is the last child, so showing childCount - 1 brings it to the front.
            stack.setDisplayedChild(stack.getChildCount() - 1);
        } else if (event.getCode() == 19 && stack.getChildCount() > 1) {
            stack.removeViewAt(stack.getChildCount() - 1);
        } else if (event.getCode() == 21) {
            dismissAllowingStateLoss();
            SDKPlugin.getInstance().sdkLogin(activity, "");
        }
    }
}
