/*
 * Immutable uid and account name, fixed at construction, with the uid held as a String.
 */
package com.eltator.gamesdk.net.model;

/** the logged-in TW user */
public class TwUser {
    private String uid;
    private String uname;

    public TwUser(String uid, String uname) {
        this.uid = uid;
        this.uname = uname;
    }

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }
}
