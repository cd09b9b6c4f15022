package com.obmenia.sdk.model;

/**
 * Answer of a login: the account, its id and token.
 */
public class LoginReturn {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String uname;
        private String uid;
        private String token;
        private String pwd;
        private Ys_wz_0001 ys_wz_0001;

        public String getUname() {
            return uname;
        }

        public String getUid() {
            return uid;
        }

        public String getToken() {
            return token;
        }

        /** the password to keep for auto-login (a 32-character digest after a phone login) */
        public String getPwd() {
            return pwd;
        }

        public Ys_wz_0001 getYs_wz_0001() {
            return ys_wz_0001;
        }
    }

    /** real-name state: login 1 when the account still needs it */
    public static class Ys_wz_0001 {
        private int login;

        public int getLogin() {
            return login;
        }
    }
}
