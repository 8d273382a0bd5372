/*
 * Serializable record of one order's creation time, remaining seconds, total fee, status and
 * number. Each is kept as a String with a plain getter and setter and is null until set.
 */
package com.torrano.freshone.ens;

import java.io.Serializable;

public class Datyayinfo implements Serializable {

    private String gmt_create;
    /**
     * Stored as text, so a countdown must parse it first. Long.parseLong("90") yields 90, while
     * null or non-numeric text throws NumberFormatException.
     */
    private String remain_seconds;
    private String total_fee;
    private String order_status;
    private String co_nbr;

    public String getGmt_create() {
        return gmt_create;
    }

    public void setGmt_create(String gmt_create) {
        this.gmt_create = gmt_create;
    }

    public String getRemain_seconds() {
        return remain_seconds;
    }

    public void setRemain_seconds(String remain_seconds) {
        this.remain_seconds = remain_seconds;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getCo_nbr() {
        return co_nbr;
    }

    public void setCo_nbr(String co_nbr) {
        this.co_nbr = co_nbr;
    }
}
