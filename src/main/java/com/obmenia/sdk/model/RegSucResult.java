/*
 * Registration answer: a top-level sessionId plus info with the new account's uname and uid,
 * filled from JSON and exposed only through getters.
 */
package com.obmenia.sdk.model;

public class RegSucResult {
    private String sessionId;
    private InfoBean info;

    public String getSessionId() {
        return sessionId;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String uname;
        private String uid;

        public String getUname() {
            return uname;
        }

        public String getUid() {
            return uid;
        }
    }
}
