package com.eltator.gamesdk.eventbus.event;

/**
 * Posted by the TW login views: 11 phone login, 19 back, 21 clear and reopen the login.
 */
public class LoginEvent {
    private final String msg;
    private final int code;

    public LoginEvent(String msg, int code) {
        this.msg = msg;
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }
}
