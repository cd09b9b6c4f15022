package com.obmenia.demo.eventbus;

/**
 * Login state for the open Be dialogs: 1 logged in (close), 2 one-login failed (phone login).
 */
public class LoginEvent {
    private final int code;

    public LoginEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
