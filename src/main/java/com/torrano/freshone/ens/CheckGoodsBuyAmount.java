package com.torrano.freshone.ens;

/**
 * An element of data[] of /uapi/v1/check_goods_buy_amount.htm: how many of a goods the
 * member has already bought (buy_amount is an integer as text).
 */
public class CheckGoodsBuyAmount {

    private String goods_id;
    /**
     * This is text, not an int, so parse it before comparing. It stays null when the reply omits
     * it.
     */
    private String buy_amount;

    public String getGoods_id() {
        return goods_id;
    }

    public String getBuy_amount() {
        return buy_amount;
    }
}
