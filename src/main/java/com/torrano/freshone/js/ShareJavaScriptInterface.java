package com.torrano.freshone.js;

public interface ShareJavaScriptInterface {
	/**
	 *
	* @Title: share
	* @param webpageUrl 链接
	* @param title 标题
	* @param description 描述
	* @param img_url //分享组建里面显示的imgview的地址，也是过合分享之后的缩略图
	* @param share //url:只传递一个链接。url_txt:链接和文字 img_txt:图片和文字
	* @param isDesc //没有传则显示
	 */
	void share(String webpageUrl,String title,String description,String img_url,String share,String isDesc);

}
