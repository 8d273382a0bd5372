/*
 * Holds one static ResultInterface callback, shared across the app and replaced by each call to
 * the setter.
 */
package com.torrano.freshone.store.utils;

import com.torrano.freshone.interfaces.ResultInterface;

public class ResultInterfaceUtils {

	public static ResultInterface mResultInterface;

	public static void setmResultInterface(ResultInterface mResultInterface) {
		ResultInterfaceUtils.mResultInterface = mResultInterface;
	}
	
	
	
}
