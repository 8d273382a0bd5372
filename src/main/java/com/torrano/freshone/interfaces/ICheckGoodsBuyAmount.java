/*
 * Callback that delivers a result code and the purchase-quantity check records for goods.
 */
package com.torrano.freshone.interfaces;

import com.torrano.freshone.ens.CheckGoodsBuyAmount;

import java.util.List;

public interface ICheckGoodsBuyAmount {
	void checkGoodsBuyAmount(String code_rescult,List<CheckGoodsBuyAmount> datas);
}
