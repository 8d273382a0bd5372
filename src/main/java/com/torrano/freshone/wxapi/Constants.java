/*
 * Holds the app's fixed settings as string constants: domain, cookie key, module package, start
 * URL and build version.
 */
package com.torrano.freshone.wxapi;

public class Constants {
	//应用域名
	public static final String DOMAIN = "shop.example";
	
	//cookie保存key
	public static final String COOKIE_STORE_KEY = "fo_cookie";
	
	//各模块package_name配置
	public static final String PONTO_MODULES_PACKAGE = "com.example.freshone";
	
	//应用入口地址
	public static final String START_URL = "http://shop.example/app_YOUR_APP_ID/index.html";	

	//构建版本名
	public static final String VERSION = "1.6.2";

	//构建版本号
	public static final String BUILD = "2000001";

}
