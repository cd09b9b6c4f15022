/*
 * Holds one Helper behind a process-wide singleton; init must run before getHelper returns
 * anything, and Helper.init must run before preGetToken so the carrier call gets the app id.
 */
package com.obmenia.sdk.onelogin;

import android.content.Context;

import com.obmenia.sdk.log.Log;

import standin.CarrierOneLogin;

/** the carrier's one-login service (stand-in: standin.CarrierOneLogin), set up at app start */
public class BeOneLoginManager {
    private static final BeOneLoginManager INSTANCE = new BeOneLoginManager();
    private Helper helper;

    public static BeOneLoginManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        // Each call replaces the helper, dropping an app id stored earlier.
        helper = new Helper();
    }

    public Helper getHelper() {
        return helper;
    }

    public static class Helper {
        private String appId;

        /**
         * The context is not used; only the app id is kept.
         */
        public void init(Context context, String appId) {
            this.appId = appId;
        }

        /** asks the carrier ahead of time, so the one-login later is quick */
        public void preGetToken() {
            // Both outcomes are only logged; nothing is stored for the later login.
            CarrierOneLogin.preGetToken(appId, new CarrierOneLogin.PreTokenCallback() {
                @Override
                public void onSuccess(String maskedPhone) {
                    Log.i("one login ready for " + maskedPhone);
                }

                @Override
                public void onFail(int code, String msg) {
                    Log.e("one login pre-fetch failed " + code + " " + msg);
                }
            });
        }
    }
}
