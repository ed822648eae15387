package com.ixvivel.earn100.model;

import java.util.List;

/**
 * Group of goods with an image. Every field is optional; nothing here checks that any of them is
 * set.
 */
public final class GoodsGroup {
    private String detail_url;
    private List<Goods> goodsData;
    private String id;
    private String img;
    /**
     * Stays 0 when never set.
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

    public final void setDetail_url(String str) {
        this.detail_url = str;
    }

    /**
     * Stores the caller's list itself, not a copy. The getter hands back that same list, so later
     * changes on either side are shared. It may be null.
     */
    public final void setGoodsData(List<Goods> list) {
        this.goodsData = list;
    }

    public final void setId(String str) {
        this.id = str;
    }

    public final void setImg(String str) {
        this.img = str;
    }

    public final void setImgPosition(int i) {
        this.imgPosition = i;
    }

    public final void setName(String str) {
        this.name = str;
    }
}
