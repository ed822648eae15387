/*
 * Groups a list of Goods under an id, a name, an image, an int image position and a detail
 * address, with plain getters and setters.
 */
package com.ixvivel.earn100.model;

import java.util.List;

public final class GoodsGroup {
    private String detail_url;
    /**
     * getGoodsData returns this same list and setGoodsData stores the caller's list itself, so a
     * change made through either reference shows in the group. It stays null until set.
     */
    private List<Goods> goodsData;
    private String id;
    private String img;
    /**
     * Defaults to 0 when never set.
     */
    private int imgPosition;
    private String name;

    public final String getDetail_url() {
        return this.detail_url;
    }

    public final List<Goods> getGoodsData() {
        return this.goodsData;
    }

    public final String getId() {
        return this.id;
    }

    public final String getImg() {
        return this.img;
    }

    public final int getImgPosition() {
        return this.imgPosition;
    }

    public final String getName() {
        return this.name;
    }

    public final void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }

    public final void setGoodsData(List<Goods> goodsData) {
        this.goodsData = goodsData;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setImg(String img) {
        this.img = img;
    }

    public final void setImgPosition(int imgPosition) {
        this.imgPosition = imgPosition;
    }

    public final void setName(String name) {
        this.name = name;
    }
}
