/*
 * Carries one review entry as four private fields with getters and no setters: the reviewer's uid,
 * the evaluation time and text as strings, and its Order_detail.
 */
package com.torrano.freshone.ens;

/**
 * An element of GoodsWithSatisfaction.evaluate_order_detail.
 */
public class EvaluateOrderDetail {

    private String uid;
    private String gmt_evaluate;
    private String content;
    private Order_detail order_detail;

    public String getUid() {
        return uid;
    }

    public String getGmt_evaluate() {
        return gmt_evaluate;
    }

    public String getContent() {
        return content;
    }

    public Order_detail getOrder_detail() {
        return order_detail;
    }
}
