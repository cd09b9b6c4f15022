package com.obmenia.sdk.onelogin;

import android.content.Context;

// SKELETON: to be filled (helper A2)
public class BeOneLoginManager {
    private static final BeOneLoginManager INSTANCE = new BeOneLoginManager();
    private final Helper helper = new Helper();

    public static BeOneLoginManager getInstance() {
        return INSTANCE;
    }

    public void init() {
    }

    public Helper getHelper() {
        return helper;
    }

    public static class Helper {
        public void init(Context context, String appId) {
        }

        public void preGetToken() {
        }
    }
}
