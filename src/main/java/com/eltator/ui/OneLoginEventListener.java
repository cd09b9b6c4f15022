package com.eltator.ui;

/**
 * Events of the one-login flow; a listener overrides those it needs.
 * Operation codes: 3 switch to SMS, 5 cancelled, 6 account, 7 WeChat, 8 Douyin.
 */
public class OneLoginEventListener {
    public void onOperationEvent(int code) {
    }

    public void onPreGetTokenFail(int errorCode, String errorMessage) {
    }

    public void onPreGetTokenSuccess(String phone, boolean isRequestToken) {
    }

    public void onRequestTokenFail(int errorCode, String errorMessage) {
    }

    public void onRequestTokenSuccess(String processId, String token, String authcode) {
    }
}
