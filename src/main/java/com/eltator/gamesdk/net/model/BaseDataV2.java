package com.eltator.gamesdk.net.model;

/** a plain TW answer: ok or the error text, and the session of a sent code */
public class BaseDataV2 {
    private String msg;
    private String sessionId;

    public String getErrorMessage() {
        return msg;
    }

    public String getSessionId() {
        return sessionId;
    }
}
