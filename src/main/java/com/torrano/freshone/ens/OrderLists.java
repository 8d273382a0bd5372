/*
 * Serializable record of one order row: branch name, id, number, creation and pay times, detail
 * type, pay type and total fee, each held as a String with a plain getter and setter. No field is
 * validated or defaulted, so any of them may be null.
 */
package com.torrano.freshone.ens;

import java.io.Serializable;

public class OrderLists implements Serializable {
    private String branch_name;
    private String co_id;
    private String co_nbr;
    /**
     * Both timestamps are raw strings with no format enforced here, so comparing or sorting them
     * needs parsing by the caller.
     */
    private String gmt_create;
    private String gmt_pay_time;
    private String order_detail_type;
    private String pay_type;
    /**
     * Summing fees means parsing each value first, and a null or malformed one fails at that
     * point, not here.
     */
    private String total_fee;

    public String getBranch_name() {
        return branch_name;
    }

    public void setBranch_name(String branch_name) {
        this.branch_name = branch_name;
    }

    public String getCo_id() {
        return co_id;
    }

    public void setCo_id(String co_id) {
        this.co_id = co_id;
    }

    public String getCo_nbr() {
        return co_nbr;
    }

    public void setCo_nbr(String co_nbr) {
        this.co_nbr = co_nbr;
    }

    public String getGmt_create() {
        return gmt_create;
    }

    public void setGmt_create(String gmt_create) {
        this.gmt_create = gmt_create;
    }

    public String getGmt_pay_time() {
        return gmt_pay_time;
    }

    public void setGmt_pay_time(String gmt_pay_time) {
        this.gmt_pay_time = gmt_pay_time;
    }

    public String getOrder_detail_type() {
        return order_detail_type;
    }

    public void setOrder_detail_type(String order_detail_type) {
        this.order_detail_type = order_detail_type;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }
}
