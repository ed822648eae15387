/*
 * Carries the title, text, image, link and type strings for one share, stored through plain
 * setters. Snake-case accessors such as setContent_type and setCallback_type give the keys
 * "content_type" and "callback_type".
 */
package com.ixvivel.earn100.model;

/**
 * 分享页面内容
 */
public class ShareContent {

    private String detail;
    private String img;
    private String link;
    /**
     * An int, so it reads 0 when not provided. Its codes are not defined here.
     */
    private int account;
    private String title;
    private String contentType;
    private String callbackType;

    public int getAccount() {
        return account;
    }

    public String getCallback_type() {
        return callbackType;
    }

    public String getContent_type() {
        return contentType;
    }

    public String getDetail() {
        return detail;
    }

    /**
     * Holds whatever string was supplied. Nothing here loads or checks it.
     */
    public String getImg() {
        return img;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public void setAccount(int account) {
        this.account = account;
    }

    public void setCallback_type(String callbackType) {
        this.callbackType = callbackType;
    }

    public void setContent_type(String contentType) {
        this.contentType = contentType;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
