/*
 * Describes one media article as a Serializable bean whose fields are public and also wrapped by
 * getters and setters with the same snake_case names. Code may read or write a field directly or
 * through its accessor with the same effect, since every accessor only returns or stores the
 * value. Counts such as read_num and share_num are kept as text, while addtime is a long.
 */
package com.ixvivel.earn100.model.media;

import java.io.Serializable;

public class MediaArticle implements Serializable {

    /**
     * Changing this value makes instances serialized under the old value fail to deserialize with
     * an InvalidClassException.
     */
    private static final long serialVersionUID = 2L;

    public String id;
    public String class_id;
    public String class_path;
    public String title;
    public String tag;
    public String img_url;
    /**
     * Defaults to 0, and high_price to false, when never set, while the String fields default to
     * null.
     */
    public long addtime;
    public String read_num;
    public String share_num;
    public boolean high_price;
    public String link;
    public String intro;
    public String prize_tip;

    public long getAddtime() {
        return addtime;
    }

    public String getClass_id() {
        return class_id;
    }

    public String getClass_path() {
        return class_path;
    }

    public String getId() {
        return id;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getIntro() {
        return intro;
    }

    public String getLink() {
        return link;
    }

    public String getPrize_tip() {
        return prize_tip;
    }

    public String getRead_num() {
        return read_num;
    }

    public String getShare_num() {
        return share_num;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHigh_price() {
        return high_price;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public void setClass_path(String class_path) {
        this.class_path = class_path;
    }

    public void setHigh_price(boolean high_price) {
        this.high_price = high_price;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setPrize_tip(String prize_tip) {
        this.prize_tip = prize_tip;
    }

    public void setRead_num(String read_num) {
        this.read_num = read_num;
    }

    public void setShare_num(String share_num) {
        this.share_num = share_num;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
