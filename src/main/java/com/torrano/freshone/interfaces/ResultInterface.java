package com.torrano.freshone.interfaces;

/**
 * 联网回调接口
* @ClassName: ResultInterface.java
 */
public interface ResultInterface {
	/**
	* @Title: onResult
	* @param result
	 */
	void onResult(boolean result);
}
