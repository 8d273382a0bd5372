/*
 * Serializable record of one product as a listing item. It covers ids, name, description, prices
 * and discount, stock and sales, group-buy and pick-up time windows, pay and delivery codes,
 * images, a Grouper with group-buy terms, self-pickup stores, and a flash-sale id, buy flag and
 * current price. Values are strings apart from the Grouper and the two lists, and setters store
 * their arguments unchanged. Most fields are null until set. current_price and the four sale-rule
 * fields start with defaults instead, and the four sale-rule fields can only be read, since they
 * have no setters.
 */
package com.torrano.freshone.ens;

import java.io.Serializable;
import java.util.List;

public class Goods implements Serializable {

    private String amount;
    private String can_group;
    private String cat_id;
    private String discount;
    private String discount_price;
    private String goods_desc;
    private String goods_id;
    private String goods_name;
    private String goods_pay_type;
    private String goods_send_type;
    private String group_end_time;
    private String group_start_time;
    /**
     * Null until set. Grouper is itself Serializable, so serializing a Goods carries the group-buy
     * terms along.
     */
    private Grouper grouper;
    private String image_url;
    private String is_limit_take_time;
    private String is_time_group;
    private String limit_take_end_time;
    private String limit_take_start_time;
    private String price;
    private String sale_qty;
    private String support_coupons;
    private String thumb_url;
    /**
     * Null until set, unlike the gallery of Cates_goods, which starts empty, so callers must
     * null-check before iterating.
     */
    private List<Gallery> gallery;
    /**
     * Null until set. Java serialization of a Goods needs the Self_stores elements to be
     * serializable whenever the list holds any.
     */
    private List<Self_stores> self_stores;

    //秒杀ID
    private String id;
    private String can_buy;
    /**
     * Starts as "" rather than null, so getCurrent_price() on a fresh object returns an empty
     * string.
     */
    private String current_price="";
    // Sale rules the search results carry like the category list's goods.
    private String limit_amount="0";
    private String low_sale_amount="0";
    private String is_weight_pro="";
    private String to_uom="";

    /**
     * These four getters have no setters, so inside this class the values keep their defaults
     * ("0", "0", "" and "") unless something writes the fields directly.
     */
    public String getLimit_amount() {
        return limit_amount;
    }

    public String getLow_sale_amount() {
        return low_sale_amount;
    }

    public String getIs_weight_pro() {
        return is_weight_pro;
    }

    public String getTo_uom() {
        return to_uom;
    }

    /**
     * Returns null until setCan_buy runs, since this field has no default, unlike current_price.
     */
    public String getCan_buy() {
        return can_buy;
    }

    public void setCan_buy(String can_buy) {
        this.can_buy = can_buy;
    }

    /**
     * Kept apart from goods_id. The two ids are stored independently, and neither setter changes
     * the other.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCurrent_price() {
        return current_price;
    }

    public void setCurrent_price(String current_price) {
        this.current_price = current_price;
    }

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

    public String getGoods_pay_type() {
        return goods_pay_type;
    }

    public void setGoods_pay_type(String goods_pay_type) {
        this.goods_pay_type = goods_pay_type;
    }

    public String getGoods_send_type() {
        return goods_send_type;
    }

    public void setGoods_send_type(String goods_send_type) {
        this.goods_send_type = goods_send_type;
    }

    public String getGroup_end_time() {
        return group_end_time;
    }

    public void setGroup_end_time(String group_end_time) {
        this.group_end_time = group_end_time;
    }

    public String getGroup_start_time() {
        return group_start_time;
    }

    public void setGroup_start_time(String group_start_time) {
        this.group_start_time = group_start_time;
    }

    public Grouper getGrouper() {
        return grouper;
    }

    public void setGrouper(Grouper grouper) {
        this.grouper = grouper;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getIs_limit_take_time() {
        return is_limit_take_time;
    }

    public void setIs_limit_take_time(String is_limit_take_time) {
        this.is_limit_take_time = is_limit_take_time;
    }

    public String getIs_time_group() {
        return is_time_group;
    }

    public void setIs_time_group(String is_time_group) {
        this.is_time_group = is_time_group;
    }

    public String getLimit_take_end_time() {
        return limit_take_end_time;
    }

    public void setLimit_take_end_time(String limit_take_end_time) {
        this.limit_take_end_time = limit_take_end_time;
    }

    public String getLimit_take_start_time() {
        return limit_take_start_time;
    }

    public void setLimit_take_start_time(String limit_take_start_time) {
        this.limit_take_start_time = limit_take_start_time;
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

    public String getSupport_coupons() {
        return support_coupons;
    }

    public void setSupport_coupons(String support_coupons) {
        this.support_coupons = support_coupons;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public List<Gallery> getGallery() {
        return gallery;
    }

    public void setGallery(List<Gallery> gallery) {
        this.gallery = gallery;
    }

    public List<Self_stores> getSelf_stores() {
        return self_stores;
    }

    public void setSelf_stores(List<Self_stores> self_stores) {
        this.self_stores = self_stores;
    }


}
