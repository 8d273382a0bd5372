/*
 * Page-switch callback; the index it receives comes from JavaScriptObjectUtils.goSpPage, or is 1
 * for goods links.
 */
package com.torrano.freshone.js;

/**
 * js接口 跳转到各类页面
 */
public interface JavaScriptIntentInterface {
	public void isHome(int type);
}
