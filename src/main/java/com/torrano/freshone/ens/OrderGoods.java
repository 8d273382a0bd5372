/*
 * A goods line of an order, read from the order list reply or assembled by the order adapters.
 * Serializable so it travels inside OrderList.
 */
package com.torrano.freshone.ens;

import java.io.Serializable;

/**
 * A goods line of OrderList.order_goods; also filled by hand by the order adapters.
 */
public class OrderGoods implements Serializable {

    private String goods_id;
    private String goods_name;
    private String amount;
    private String price;
    private String discount;
    private String image_url;
    private String isWeightPro;
    private String can_group;
    private String goods_send_type;

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getAmount() {
        return amount;
    }

    /**
     * Only amount, image_url and isWeightPro have setters, the three values the adapters fill by
     * hand; the other six fields can only come from the reply and stay null otherwise.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPrice() {
        return price;
    }

    public String getDiscount() {
        return discount;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getIsWeightPro() {
        return isWeightPro;
    }

    public void setIsWeightPro(String isWeightPro) {
        this.isWeightPro = isWeightPro;
    }

    public String getCan_group() {
        return can_group;
    }

    public String getGoods_send_type() {
        return goods_send_type;
    }
}
