/*
 * Add-to-cart callback; JavaScriptObject calls it for shoppingCar messages and passes a null web
 * view.
 */
package com.torrano.freshone.js;

import com.torrano.freshone.view.UshareWebView;

/** 
 * 添加购物车
* @ClassName: JavaScriptAddSping.java
 */
public interface JavaScriptAddSping {
	void addSping(String webpagUrl,String type,UshareWebView wb);

}
