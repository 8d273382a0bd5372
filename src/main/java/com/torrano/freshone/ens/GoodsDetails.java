/*
 * Plain holder of a product's detail view: ids, name, description, two detail text fields, prices
 * and discount, stock and sales, a delivery code, images and a gallery list. Each setter stores
 * its argument unchanged, and every field is null until set. Unlike Goods and Cates_goods it is
 * not Serializable, so it can't be passed whole as a Serializable extra.
 */
package com.torrano.freshone.ens;

import java.util.List;

public class GoodsDetails {

    private String amount;
    private String can_group;
    private String cat_id;
    /**
     * Kept apart from goods_detail. Nothing here relates the two strings, so setting one leaves
     * the other as it was.
     */
    private String details_for_mobile;
    private String discount;
    private String discount_price;
    private String goods_desc;
    private String goods_detail;
    private String goods_id;
    private String goods_name;
    private String goods_send_type;
    private String image_url;
    private String is_time_group;
    /**
     * Price, discount and discount_price are separate strings and none is derived from another
     * here, so each must be set on its own.
     */
    private String price;
    private String sale_qty;
    private String thumb_url;
    /**
     * Holds Gallerys elements, not the Gallery type used by Goods and Cates_goods, so gallery
     * lists can't move between these classes without converting each element.
     */
    private List<Gallerys> gallery;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCan_group() {
        return can_group;
    }

    public void setCan_group(String can_group) {
        this.can_group = can_group;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getDetails_for_mobile() {
        return details_for_mobile;
    }

    public void setDetails_for_mobile(String details_for_mobile) {
        this.details_for_mobile = details_for_mobile;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getDiscount_price() {
        return discount_price;
    }

    public void setDiscount_price(String discount_price) {
        this.discount_price = discount_price;
    }

    public String getGoods_desc() {
        return goods_desc;
    }

    public void setGoods_desc(String goods_desc) {
        this.goods_desc = goods_desc;
    }

    public String getGoods_detail() {
        return goods_detail;
    }

    public void setGoods_detail(String goods_detail) {
        this.goods_detail = goods_detail;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_send_type() {
        return goods_send_type;
    }

    public void setGoods_send_type(String goods_send_type) {
        this.goods_send_type = goods_send_type;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getIs_time_group() {
        return is_time_group;
    }

    public void setIs_time_group(String is_time_group) {
        this.is_time_group = is_time_group;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSale_qty() {
        return sale_qty;
    }

    public void setSale_qty(String sale_qty) {
        this.sale_qty = sale_qty;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }



    /**
     * Returns the stored list itself, so adding to it or removing from it changes this object's
     * gallery. Returns null if none was set.
     */
    public List<Gallerys> getGallery() {
        return gallery;
    }

    public void setGallery(List<Gallerys> gallery) {
        this.gallery = gallery;
    }


}
