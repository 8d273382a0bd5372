/*
 * Serializable bean holding a pre-checkout summary: goods and their details as lists, a list of
 * Fastmail_fee_info entries, and several fee, tip and flag values kept as strings. Every field
 * starts null and each accessor only reads or replaces its reference, so no total is computed or
 * checked here.
 */
package com.torrano.freshone.ens;

import java.io.Serializable;
import java.util.List;

public class PreCheckOreer implements Serializable{
    /**
     * Flag-like value kept as a String; callers must compare its text, since no boolean conversion
     * happens here.
     */
    private String auto_take;

    public String getShipper_level() {
        return shipper_level;
    }

    public void setShipper_level(String shipper_level) {
        this.shipper_level = shipper_level;
    }

    private String shipper_level;

    public String getAuto_take() {
        return auto_take;
    }

    public void setAuto_take(String auto_take) {
        this.auto_take = auto_take;
    }

    private List<Fastmail_fee_info> fastmail_fee_info;

    public List<Fastmail_fee_info> getFastmail_fee_info() {
        return fastmail_fee_info;
    }

    public void setFastmail_fee_info(List<Fastmail_fee_info> fastmail_fee_info) {
        this.fastmail_fee_info = fastmail_fee_info;
    }

    /**
     * goods and goods_details are independent lists; nothing keeps their sizes or order matched,
     * so pairing entries by index is up to the caller.
     */
    private List<Goods> goods;

    public List<Goods> getGoods() {
        return goods;
    }

    public void setGoods(List<Goods> goods) {
        this.goods = goods;
    }

    private List<GoodsDetails> goods_details;

    public List<GoodsDetails> getGoods_details() {
        return goods_details;
    }

    public void setGoods_details(List<GoodsDetails> goods_details) {
        this.goods_details = goods_details;
    }

    /**
     * Fee strings are not parsed here; total_fee is stored as given and is not derived from
     * goods_fee or shipper_fee.
     */
    private String goods_fee;

    public String getGoods_fee() {
        return goods_fee;
    }

    public void setGoods_fee(String goods_fee) {
        this.goods_fee = goods_fee;
    }

    private String order_tip;

    public String getOrder_tip() {
        return order_tip;
    }

    public void setOrder_tip(String order_tip) {
        this.order_tip = order_tip;
    }

    private String shipper_fee;

    public String getShipper_fee() {
        return shipper_fee;
    }

    public void setShipper_fee(String shipper_fee) {
        this.shipper_fee = shipper_fee;
    }

    private String shipper_fee_tip;

    public String getShipper_fee_tip() {
        return shipper_fee_tip;
    }

    public void setShipper_fee_tip(String shipper_fee_tip) {
        this.shipper_fee_tip = shipper_fee_tip;
    }

    private String total_fee;

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    /**
     * reduction_shipper_fee and total_shipper_fee are stored independently; no code here subtracts
     * one from the other or checks that they agree.
     */
    private String reduction_shipper_fee;

    public String getReduction_shipper_fee() {
        return reduction_shipper_fee;
    }

    public void setReduction_shipper_fee(String reduction_shipper_fee) {
        this.reduction_shipper_fee = reduction_shipper_fee;
    }

    private String total_shipper_fee;

    public String getTotal_shipper_fee() {
        return total_shipper_fee;
    }

    public void setTotal_shipper_fee(String total_shipper_fee) {
        this.total_shipper_fee = total_shipper_fee;
    }

}
