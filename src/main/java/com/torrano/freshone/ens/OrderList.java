/*
 * One order of the order list reply, passed between screens as extra "orderLists", so this class
 * and the nested OrderGoods must stay Serializable.
 */
package com.torrano.freshone.ens;

import java.io.Serializable;
import java.util.List;

/**
 * An order of MyOrder.orderList (/uapi/v1/order_list.htm); extra "orderLists".
 */
public class OrderList implements Serializable {

    private String co_nbr;
    private String status;
    private String gmt_create;
    private String gmt_expire;
    private String link_man;
    private String address;
    private String total_fee;
    /**
     * Stays null unless the reply sets it; the getter returns the list itself, so a caller's
     * changes show in this order.
     */
    private List<OrderGoods> order_goods;

    public String getCo_nbr() {
        return co_nbr;
    }

    public String getStatus() {
        return status;
    }

    public String getGmt_create() {
        return gmt_create;
    }

    public String getGmt_expire() {
        return gmt_expire;
    }

    public String getLink_man() {
        return link_man;
    }

    public String getAddress() {
        return address;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public List<OrderGoods> getOrder_goods() {
        return order_goods;
    }
}
