/*
 * Receives a page title; JavaScriptObject calls it only for docTitle messages whose text is not
 * empty.
 */
package com.torrano.freshone.js;

public interface JacaScriptSetTitleInterface {
	
	public void getTitleName(String name);

}
