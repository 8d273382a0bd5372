/*
 * Callback that delivers a result code and an amount, both as strings.
 */
package com.torrano.freshone.interfaces;

/**
 * 获取购物车 库存信息保存
 */
public interface IGititemAmount {
	void getItemAmount(String code, String amount);
}
