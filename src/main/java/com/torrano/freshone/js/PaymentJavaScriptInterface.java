/*
 * Receives apppayment messages, passing on the message text and the URL argument unchanged.
 */
package com.torrano.freshone.js;

/**
 * 点击h5结算
* @ClassName: PaymentJavaScriptInterface.java
 */
public interface PaymentJavaScriptInterface {
	void getOrdercode(String str,String code);
}
