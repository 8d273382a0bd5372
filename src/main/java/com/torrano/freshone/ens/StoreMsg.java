/*
 * Holds a Merchant_store and an order message string; the Merchant_store getter and setter read
 * and write the field merchart_store, and both fields start null.
 */
package com.torrano.freshone.ens;

public class StoreMsg {
    private Merchant_store merchart_store;
    public Merchant_store getMerchant_store() {
        return merchart_store;
    }

    public void setMerchant_store(Merchant_store merchant_store) {
        this.merchart_store = merchant_store;
    }

    private String order_msg;

    public String getOrder_msg() {
        return order_msg;
    }

    public void setOrder_msg(String order_msg) {
        this.order_msg = order_msg;
    }

}
