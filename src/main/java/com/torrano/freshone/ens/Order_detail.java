/*
 * The quantity and fee of one order line, shared by order details and evaluation order details and
 * Serializable so it travels inside them.
 */
package com.torrano.freshone.ens;

import java.io.Serializable;

/**
 * The order line of Order_details.order_detail and EvaluateOrderDetail.order_detail.
 */
public class Order_detail implements Serializable {

    private String amount;
    private String fee;
    private String isWeightPro;
    private String toUom;

    public String getAmount() {
        return amount;
    }

    public String getFee() {
        return fee;
    }

    public String getIsWeightPro() {
        return isWeightPro;
    }

    public String getToUom() {
        return toUom;
    }
}
