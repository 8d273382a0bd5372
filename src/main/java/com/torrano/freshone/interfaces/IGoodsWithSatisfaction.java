/*
 * Callback that passes back a raw result string and a result-type string.
 */
package com.torrano.freshone.interfaces;

public interface IGoodsWithSatisfaction {
	public void getDatainfo(String res,String Resulttype);
}
