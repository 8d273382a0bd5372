/*
 * An order of the mixed order, account detail and customer service lists, carried between screens
 * as extra "orderLists". It is Serializable, and so must be its Merchant_store and every
 * Order_details. Beside the OrderList fields it adds evaluation, group, branch and store data and
 * splits the fees.
 */
package com.torrano.freshone.ens;

import java.io.Serializable;
import java.util.List;

/**
 * An order of OrderListData (/uapi/v1/mix_order_pos_list.htm, nh_account_detail_list.htm,
 * store_customer_service.htm); extra "orderLists". Fees are in fen (cents), as text;
 * coupon_fee, grouper_status and merchant_store may be null.
 */
public class OrderListx implements Serializable {

    private String co_nbr;
    private String status;
    private String evaluated;
    private String gmt_create;
    private String gmt_expire;
    /**
     * May be null; compare with the constant first, as in "x".equals(grouper_status), so a null
     * value gives false instead of a NullPointerException.
     */
    private String grouper_status;
    private String order_detail_type;
    private String branch_name;
    private String address;
    private String link_man;
    private String link_tel;
    /**
     * Fen as text: "2500" is 25.00 yuan.
     */
    private String total_fee;
    /**
     * May be null; check before Integer.parseInt, which throws on null.
     */
    private String coupon_fee;
    private String freight_fee;
    /**
     * May be null, so guard before reading the store name or send times.
     */
    private Merchant_store merchant_store;
    private List<Order_details> order_details;

    public String getCo_nbr() {
        return co_nbr;
    }

    public String getStatus() {
        return status;
    }

    public String getEvaluated() {
        return evaluated;
    }

    public String getGmt_create() {
        return gmt_create;
    }

    public String getGmt_expire() {
        return gmt_expire;
    }

    public String getGrouper_status() {
        return grouper_status;
    }

    public String getOrder_detail_type() {
        return order_detail_type;
    }

    public String getBranch_name() {
        return branch_name;
    }

    public String getAddress() {
        return address;
    }

    public String getLink_man() {
        return link_man;
    }

    public String getLink_tel() {
        return link_tel;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public String getCoupon_fee() {
        return coupon_fee;
    }

    public String getFreight_fee() {
        return freight_fee;
    }

    public Merchant_store getMerchant_store() {
        return merchant_store;
    }

    public List<Order_details> getOrder_details() {
        return order_details;
    }
}
