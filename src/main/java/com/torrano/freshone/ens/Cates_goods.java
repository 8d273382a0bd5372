/*
 * Serializable record of one product in a category list: ids, name, description, prices and
 * discount, stock and sales, group-buy times, images, delivery and pay codes, flash-sale countdown
 * and end time, and purchase limits. Apart from the gallery list and the two long timing fields,
 * every value is a String that this class never parses or checks. Several fields start with
 * defaults ("0", "" or an empty list), so fresh objects return values instead of null. The rest
 * start null.
 */
package com.torrano.freshone.ens;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//分类-product  商品列表信息
public class Cates_goods  implements Serializable {

    private String amount;
    private String can_group;
    private String cat_id;
    private String discount;
    private String discount_price;
    /**
     * Starts as an empty ArrayList, so an object that never had a gallery set gives zero images
     * rather than null. Only setGallery(null) brings back null.
     */
    private List<com.torrano.freshone.ens.Gallery> gallery=new ArrayList<>();
    private String goods_desc;
    private String goods_id;
    private String goods_name;
    private String goods_send_type;
    private String group_end_time;
    private String group_start_time;
    private String image_url;
    private String is_time_group;
    private String price;
    private String sale_qty;
    private String thumb_url;

    /**
     * String flag that starts as "0" rather than null, so checks like "1".equals(getIsshow()) work
     * on fresh objects.
     */
    private String isshow="0";
    public String getIsshow() { return isshow; }
    public void setIsshow(String isshow) { this.isshow = isshow; }

    /**
     * Starts empty. Its accessors are named getRecomDesc and setRecomDesc, not after the field, so
     * mapping by accessor and mapping by field see different names.
     */
    private String recom_desc="";
    public String getRecomDesc() { return recom_desc; }
    public void setRecomDesc(String recomDesc) { this.recom_desc = recomDesc;}


    //配送类型  0是指定超市，1是同城快递，1是同城快递，3上门自提
    private String gs_id="";
    /**
     * Starts as "", which matches none of the codes listed above, so a check against any code
     * fails until a value is set.
     */
    public String getGs_id() { return gs_id; }
    public void setGs_id(String gs_id) { this.gs_id = gs_id; }

    //支付类型 pay ，  0 同时支这种  1是线上的  2是最优惠模式 3是线下支付  presell  0是现货  1是期货
    private String pay="";
    /**
     * Returns "" on a fresh object, not null, so equals checks on the result never throw.
     */
    public String getPay() { return pay; }
    public void setPay(String pay) { this.pay = pay; }


    //秒杀活动倒计时
    private long countdown;
    //秒杀活动结束时间
    private long endTime;
    private String to_uom="";

    /**
     * Starts empty rather than null, like to_uom, so string checks on it need no null guard.
     */
    private  String is_weight_pro="";

    public String getTo_uom() {
        return to_uom;
    }

    public void setTo_uom(String to_uom) {
        this.to_uom = to_uom;
    }

    public String getIs_weight_pro() {
        return is_weight_pro;
    }

    public void setIs_weight_pro(String is_weight_pro) {
        this.is_weight_pro = is_weight_pro;
    }

    /**
     * Reads 0 until set, as a long field. Countdown and endTime are stored separately, and neither
     * setter updates the other.
     */
    public long getCountdown() {
        return countdown;
    }

    public void setCountdown(long countdown) {
        this.countdown = countdown;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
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

    public List<Gallery> getGallery() {
        return gallery;
    }

    public void setGallery(List<Gallery> gallery) {
        this.gallery = gallery;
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

    // 单次限购的数量
    private String limit_amount="0";
    /**
     * Starts as "0", like limit_amount, so parsing it on a fresh object gives 0 instead of failing
     * on null.
     */
    private String low_sale_amount="0";
    public String getLimit_amount() {
        return limit_amount;
    }

    public void setLimit_amount(String limit_amount) {
        this.limit_amount = limit_amount;
    }

    public String getLow_sale_amount() {
        return low_sale_amount;
    }

    public void setLow_sale_amount(String low_sale_amount) {
        this.low_sale_amount = low_sale_amount;
    }
}
