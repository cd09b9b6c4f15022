/*
 * Read-only notice title, text and link with no setter or constructor, so each field stays null
 * unless parsing fills it.
 */
package com.eltator.gamesdk.net.model;

/** an anti-addiction notice */
public class AntiOauthContent {
    private String title;
    private String content;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
