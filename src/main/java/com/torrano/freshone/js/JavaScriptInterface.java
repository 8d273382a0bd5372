/*
 * Receives a resolved link URL that JavaScriptObject builds from a gohref message.
 */
package com.torrano.freshone.js;

/** 
 * 点击网页中的链接
* @ClassName: JavaScriptInterface.java
 */
public interface JavaScriptInterface {
	public void geturl(String url);

}
