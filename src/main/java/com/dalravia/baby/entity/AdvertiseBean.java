/*
 * Holds an ad's image URL, title, content text and link as plain fields behind getters and
 * setters. There is no logic or checking.
 */
package com.dalravia.baby.entity;

/**
 * An ad shown between the photos of the viewer.
 */
public class AdvertiseBean {
    private String imgUrl;
    private String title;
    private String content;
    /**
     * The ad's link, kept as given, with nothing here checking its form.
     */
    private String url;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
