/*
 * Callback pair: one receives the list of coupons, the other receives an invite code string and a
 * type string.
 */
package com.torrano.freshone.interfaces;

import com.torrano.freshone.ens.Coupon;

import java.util.List;

public interface ICoupon {
	/**
	 * 获取优惠券列表
	 * @Title: getCouponsList
	 * @param datainfo
	 */
	void getCouponsList(List<Coupon> datainfo);
	
	void getInvite_Code(String str,String type);

}
