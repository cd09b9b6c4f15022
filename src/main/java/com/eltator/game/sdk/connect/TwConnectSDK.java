package com.eltator.game.sdk.connect;

import android.app.Activity;

// SKELETON: to be filled (helper C)
public class TwConnectSDK {
    private static final TwConnectSDK INSTANCE = new TwConnectSDK();
    private final AuthenticationBean authenticationBean = new AuthenticationBean();

    public static TwConnectSDK getInstance() {
        return INSTANCE;
    }

    public AuthenticationBean getAuthenticationBean() {
        return authenticationBean;
    }

    public ThirdLoginHelper getThirdLoginHelper(String type) {
        return new ThirdLoginHelper();
    }

    public static class AuthenticationBean {
        private int code;
        private int age;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }
    }

    public static class ThirdLoginHelper {
        public void login(Activity activity) {
        }
    }
}
