package com.torrano.freshone.ens;

import java.io.Serializable;

/**
 * A line of the shopping cart, built in code. goods_num is an integer as text; isCatty "Y" when
 * sold by weight. Lists of it travel in extra "data", so it is Serializable. Not every screen
 * that adds a line sets isCatty, to_uom, can_buy and the amounts, and the cart compares and
 * parses them, so they start with harmless values (like Cates_goods).
 */
public class SpingData implements Serializable {

    private String goods_id;
    private String goods_name;
    /**
     * Integer text. Parse it before arithmetic and write it back as text, e.g. "3" after adding
     * one to "2".
     */
    private String goods_num;
    private String goods_pic;
    private String goods_send_type;
    /**
     * "N" unless set, so a line from a screen that ignores weight counts as sold by piece.
     */
    private String isCatty = "N";
    /**
     * Empty rather than null for lines whose screen sets no unit, so comparing it does not meet
     * null.
     */
    private String to_uom = "";
    private String price;
    private String vip_price;
    private String discount_price;
    /**
     * Unlike the fields below, amount has no default and is null until a screen sets it.
     */
    private String amount;
    /**
     * "Y" by default, so a line is buyable unless a screen says otherwise.
     */
    private String can_buy = "Y";
    /**
     * "0" rather than null, so Integer.parseInt on an unset line gives 0 instead of throwing
     * NumberFormatException.
     */
    private String limit_amount = "0";
    private String low_sale_amount = "0";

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

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public String getGoods_pic() {
        return goods_pic;
    }

    public void setGoods_pic(String goods_pic) {
        this.goods_pic = goods_pic;
    }

    public String getGoods_send_type() {
        return goods_send_type;
    }

    public void setGoods_send_type(String goods_send_type) {
        this.goods_send_type = goods_send_type;
    }

    public String getIsCatty() {
        return isCatty;
    }

    public void setIsCatty(String isCatty) {
        this.isCatty = isCatty;
    }

    public String getTo_uom() {
        return to_uom;
    }

    public void setTo_uom(String to_uom) {
        this.to_uom = to_uom;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getVip_price() {
        return vip_price;
    }

    public void setVip_price(String vip_price) {
        this.vip_price = vip_price;
    }

    public void setDiscount_price(String discount_price) {
        this.discount_price = discount_price;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCan_buy() {
        return can_buy;
    }

    public void setCan_buy(String can_buy) {
        this.can_buy = can_buy;
    }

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
