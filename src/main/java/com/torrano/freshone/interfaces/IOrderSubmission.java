package com.torrano.freshone.interfaces;

import com.torrano.freshone.ens.Coupon;

import java.util.List;

/** 
 * 下单返回数据
* @ClassName: IOrderSubmission.java
 */
public interface IOrderSubmission {
	/**
	 * @Title: nh_card_pay
	 * @param code
	 * @param type
	 */
	void nh_card_pay(String code,String type);
	/**
	 * @Title: freshone_account_pay
	 * @param code
	 * @param type
	 */
	void freshone_account_pay(String code,String type);
	/**
	 * 包含可使用的优惠券
	 * @Title: applicable_coupons
	 * @param coupons
	 */
	void applicable_coupons(List<Coupon> coupons);

}
