/*
 * Holds one page of order data: a list of OrderList entries, a Paginator and two amounts kept as
 * strings. No field has a default, so each getter returns null until its setter runs.
 */
package com.torrano.freshone.ens;

import java.util.List;

public class MyOrder {
    /**
     * Kept as a String, so callers must parse it before any arithmetic.
     */
    private String orderGoingAmount;

    public String getOrderGoingAmount() {
        return orderGoingAmount;
    }

    public void setOrderGoingAmount(String orderGoingAmount) {
        this.orderGoingAmount = orderGoingAmount;
    }

    private List<OrderList> orderList;

    public List<OrderList> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<OrderList> orderList) {
        this.orderList = orderList;
    }

    private String waitPayAmount;

    public String getWaitPayAmount() {
        return waitPayAmount;
    }

    public void setWaitPayAmount(String waitPayAmount) {
        this.waitPayAmount = waitPayAmount;
    }
    private Paginator paginator;

    public Paginator getPaginator() {
        return paginator;
    }

    public void setPaginator(Paginator paginator) {
        this.paginator = paginator;
    }
}
