/*
 * Builds a column of buttons and a text log in code, then starts TWSDK with this activity as both
 * the context it keeps and the listener for its results. Button actions call the user adapter or
 * fill a request object for it. Results return through the two listener methods and are printed.
 * Every lifecycle override calls super first, then the same event on the callback TWSDK holds, so
 * a callback must be in place before onStart.
 */
package com.eltator.demo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltator.game.sdk.TWActivityCallback;
import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.game.sdk.plugin.PluginResultListener;

/**
 * Example game (the host's part): starts the TW platform with itself, which initialises the
 * channel; its buttons log in, pay, report a role, log out and exit. Every callback is printed
 * to the log and to the screen.
 */
public class GameActivity extends Activity implements PluginResultListener {
    /**
     * Assigned in onCreate before init runs; print appends to it, so nothing may print earlier.
     */
    private TextView output;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        addButton(layout, "登录", () -> TWSDK.getInstance().getUserAdapter().login());
        addButton(layout, "支付", this::pay);
        addButton(layout, "上报角色", this::reportRole);
        addButton(layout, "注销", () -> TWSDK.getInstance().getUserAdapter().logout());
        addButton(layout, "退出", () -> TWSDK.getInstance().getUserAdapter().exit());
        output = new TextView(this);
        layout.addView(output);
        setContentView(layout);
        print("game started");
        // Runs last so the log view already exists if a result is printed during init. After this
        // call the user adapter is set, either to the channel plugin or to the default
        // TWUserAdapter.
        TWSDK.getInstance().init(this, this);
    }

    private void addButton(LinearLayout layout, String text, Runnable action) {
        Button button = new Button(this);
        button.setText(text);
        // The click listener ignores the clicked view and just runs the action.
        button.setOnClickListener(v -> action.run());
        layout.addView(button);
    }

    private void pay() {
        TWPayParams params = new TWPayParams();
        // The order id is game- plus the current time in milliseconds, so two clicks in the same
        // millisecond get the same id.
        params.setOrderID("game-" + System.currentTimeMillis());
        params.setPrice(6);
        params.setBuyNum(1);
        params.setCoinNum(60);
        params.setProductId("gem60");
        params.setProductName("60钻石");
        params.setProductDesc("60钻石");
        params.setRoleId("r1");
        params.setRoleName("勇者");
        params.setServerId("s1");
        params.setServerName("一区");
        params.setVip("0");
        TWSDK.getInstance().getUserAdapter().pay(params);
    }

    private void reportRole() {
        TWUserExtraData data = new TWUserExtraData();
        // The default adapter only logs this code with the role id.
        data.setDataType(3);
        data.setServerID("s1");
        data.setServerName("一区");
        data.setRoleID("r1");
        data.setRoleName("勇者");
        data.setRoleLevel("10");
        // Seconds, not milliseconds: a clock of 1,500,000 ms gives 1,500.
        data.setRoleCreateTime(System.currentTimeMillis() / 1000);
        TWSDK.getInstance().getUserAdapter().submitExtraData(data);
        // Printed right away because submitExtraData reports nothing back.
        print("role reported");
    }

    /** what the game prints: the log and the screen */
    public void print(String line) {
        // Touches a view, so callers must be on the main thread.
        Log.i("game", line);
        output.append(line + "\n");
    }

    @Override
    public void onResultByChannel(int code, String msg) {
        print("result " + code + ": " + msg);
    }

    @Override
    public void onLoginResult(String data, String extra) {
        // Only the session data is shown; extra is dropped.
        print("login: " + data);
    }

    /** the channel's lifecycle callback, installed while TWSDK.init runs */
    private TWActivityCallback callback() {
        // Read anew on each event, so a callback that TWSDK sets later takes over at once.
        return TWSDK.getInstance().getActivityCallback();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The channel hears each event after the activity's own handling.
        callback().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        callback().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        callback().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        callback().onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        callback().onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        callback().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        callback().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callback().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so a channel that requested permissions through this activity sees the grant
        // results.
        callback().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        callback().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        callback().onSaveInstanceState(outState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        callback().onWindowFocusChanged(hasFocus);
    }
}
