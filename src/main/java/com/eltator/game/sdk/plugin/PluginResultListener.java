package com.eltator.game.sdk.plugin;

/**
 * How results reach TWSDK (from the UI plugin and the channel) and, through TWSDK, the game.
 * Codes: 1 init, 2 init fail, 8 logout, 10 / 11 / 33 pay ok / fail / cancel, 34 exit.
 */
public interface PluginResultListener {
    void onResultByChannel(int code, String msg);

    /** a login: data is the JSON of the session (openid, access_token, ...) */
    void onLoginResult(String data, String extra);
}
