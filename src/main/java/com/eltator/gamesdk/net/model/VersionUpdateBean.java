package com.eltator.gamesdk.net.model;

/** a new version: content and download url */
public class VersionUpdateBean {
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
