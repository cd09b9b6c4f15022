package com.obmenia.sdk.model;

/** the session that the code sent to a phone belongs to */
public class GetVerificationCodeResult {
    private String sessionId;

    public String getSessionId() {
        return sessionId;
    }
}
