/*
 * Mutable account and password pair; FastLoginPresenter sends getUserName and getPassword as the
 * uname and pwd fields of its login post.
 */
package com.eltator.gamesdk.model.vo;

/** an account and password to log in with */
public class Access {
    private String userName;
    private String password;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
