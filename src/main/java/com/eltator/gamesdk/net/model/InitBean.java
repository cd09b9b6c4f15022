/*
 * Parsed form of the login switches, nested as data, then uiConfig with three int flags, then the
 * once-login status. Any level missing from the JSON stays null and any missing int stays 0, so a
 * reader has to check each step down.
 */
package com.eltator.gamesdk.net.model;

/** the TW login switches, kept as JSON under INITLOGINDATA */
public class InitBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private UiConfig uiConfig;

        public UiConfig getUiConfig() {
            return uiConfig;
        }
    }

    public static class UiConfig {
        private int passportCheck;
        private int switchWxLogin;
        private int switchDyLogin;
        private OnceLoginData onceLoginData;

        public int getPassportCheck() {
            return passportCheck;
        }

        public int getSwitchWxLogin() {
            return switchWxLogin;
        }

        public int getSwitchDyLogin() {
            return switchDyLogin;
        }

        public OnceLoginData getOnceLoginData() {
            return onceLoginData;
        }
    }

    public static class OnceLoginData {
        private int onceLoginStatus;

        public int getOnceLoginStatus() {
            return onceLoginStatus;
        }
    }
}
