package com.obmenia;

/**
 * Answer of a third-party sign-in: the open id and the login type (258 = QQ, else WeChat).
 */
public class OauthResp {
    private final String openId;
    private final int loginType;

    public OauthResp(String openId, int loginType) {
        this.openId = openId;
        this.loginType = loginType;
    }

    public String getOpenId() {
        return openId;
    }

    public int getLoginType() {
        return loginType;
    }
}
