package com.eltator.gamesdk.net.model;

/**
 * A saved account: u the account, p its password. Two infos are equal when their accounts are.
 */
public class LoginInfo {
    private String u;
    private String p;

    public LoginInfo() {
    }

    public LoginInfo(String u, String p) {
        this.u = u;
        this.p = p;
    }

    public String getU() {
        return u;
    }

    public String getP() {
        return p;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LoginInfo && u != null && u.equals(((LoginInfo) o).u);
    }

    @Override
    public int hashCode() {
        return u == null ? 0 : u.hashCode();
    }
}
