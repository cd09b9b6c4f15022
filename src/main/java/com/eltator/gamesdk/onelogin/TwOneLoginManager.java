package com.eltator.gamesdk.onelogin;

import android.app.Activity;

import com.eltator.ui.OneLoginEventListener;

// SKELETON: to be filled (helper C)
public class TwOneLoginManager {
    private static final TwOneLoginManager INSTANCE = new TwOneLoginManager();
    private final Helper helper = new Helper();

    public static TwOneLoginManager getInstance() {
        return INSTANCE;
    }

    public Helper getHelper() {
        return helper;
    }

    public static class Helper {
        public void setAbstractTwOneLoginListener(OneLoginEventListener listener) {
        }

        public boolean isPreGetTokenSuccess() {
            return false;
        }

        public void preGetToken() {
        }

        public void requestToken(Activity activity, String agreementUrl, boolean a, boolean b) {
        }
    }
}
