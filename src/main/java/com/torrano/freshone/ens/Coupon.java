/*
 * A read-only coupon shared by the coupon list and the applicable-coupon replies, and Serializable
 * so a chosen one can travel back in an Intent extra. Every value, money included, is text, so
 * callers parse it themselves and must allow for null when the reply leaves a key out.
 */
package com.torrano.freshone.ens;

import java.io.Serializable;

/**
 * A coupon of /uapi/v1/coupons.htm and /uapi/v1/applicable_coupons.htm; returned by
 * CouponSelectActivity in extra "coupon". reach_rmb is in fen (cents), as text.
 */
public class Coupon implements Serializable {

    private String coupon_id;
    private String coupon_name;
    private String end_time;
    private String limit_type;
    private String min_cost;
    /**
     * Fen as text: "500" is 5.00 yuan, so divide by 100 before showing it.
     */
    private String reach_rmb;
    private String remark;
    private String restrictions_msg;
    private String status;

    public String getCoupon_id() {
        return coupon_id;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getLimit_type() {
        return limit_type;
    }

    public String getMin_cost() {
        return min_cost;
    }

    public String getReach_rmb() {
        return reach_rmb;
    }

    public String getRemark() {
        return remark;
    }

    public String getRestrictions_msg() {
        return restrictions_msg;
    }

    public String getStatus() {
        return status;
    }
}
