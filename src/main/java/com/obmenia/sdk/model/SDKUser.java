/*
 * Holds a user's id, name and token, set only through the three-argument constructor; the
 * no-argument constructor leaves all three null, and no setters exist.
 */
package com.obmenia.sdk.model;

public class SDKUser {
    private String userID;
    private String username;
    private String token;

    public SDKUser() {
    }

    public SDKUser(String userID, String username, String token) {
        this.userID = userID;
        this.username = username;
        this.token = token;
    }

    public String getUserID() {
        return userID;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }
}
