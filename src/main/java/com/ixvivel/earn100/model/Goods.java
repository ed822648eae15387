/*
 * Carries one product's data as nine strings: an id, a title, a cover image, a sale price, a
 * rebate price and four addresses for the detail page, sharing, ordering and the share image. It
 * declares no constructor, so a new instance starts with every field null until its setters run.
 * Nothing checks or converts the values.
 */
package com.ixvivel.earn100.model;

public class Goods {
    private String id;
    private String title;
    private String img_cover;
    /**
     * Prices are kept as text, so a caller that compares or adds them has to parse them first and
     * handle text that is not a number.
     */
    private String price_sale;
    private String price_rebate;
    private String detail_url;
    private String share_url;
    private String order_url;
    private String share_img;

    public String getDetail_url() {
        return detail_url;
    }

    public String getId() {
        return id;
    }

    public String getImg_cover() {
        return img_cover;
    }

    public String getOrder_url() {
        return order_url;
    }

    public String getPrice_rebate() {
        return price_rebate;
    }

    public String getPrice_sale() {
        return price_sale;
    }

    public String getShare_img() {
        return share_img;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getTitle() {
        return title;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg_cover(String img_cover) {
        this.img_cover = img_cover;
    }

    public void setOrder_url(String order_url) {
        this.order_url = order_url;
    }

    public void setPrice_rebate(String price_rebate) {
        this.price_rebate = price_rebate;
    }

    public void setPrice_sale(String price_sale) {
        this.price_sale = price_sale;
    }

    public void setShare_img(String share_img) {
        this.share_img = share_img;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "Goods [id=" + this.id + ", title=" + this.title + ", img_cover=" + this.img_cover + ", price_sale=" + this.price_sale + ", price_rebate=" + this.price_rebate + ", detail_url=" + this.detail_url + ", share_url=" + this.share_url + ", order_url=" + this.order_url + ", share_img=" + this.share_img + "]";
    }
}
