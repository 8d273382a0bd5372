/*
 * Bridge object exposed to page scripts. acceptMsg receives a message type, a payload and a URL,
 * and routes each type to one of several static listener fields. Those listeners are set through
 * static setters and are shared by every instance, so each one needs to be set before a page sends
 * its message type, because acceptMsg calls them without a null check. Helpers in
 * JavaScriptObjectUtils turn payloads into URLs, page indexes or goods ids. Share data that
 * arrives before a share request is cached in FreshoneApplication.info.
 */
package com.torrano.freshone.js;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.torrano.freshone.app.FreshoneApplication;

/**
 * js接口繼承此類可以實现其中方法 主要用来与h5交互的
 * 
 */
public class JavaScriptObject {

	Context mContxt;
	/**
	 * The listeners are static, so a single set is shared by all instances and the most recent
	 * setter call wins.
	 */
	public static JacaScriptSetTitleInterface mJacaScriptSetTitleInterfaces;
	public static JavaScriptInterface mjavaScriptInterface;
	public static JavaScriptIntentInterface mJavaScriptIntentInterface;
	public static JavaScriptAddSping mJavaScriptAddSping;
	
	public static PaymentJavaScriptInterface mPaymentJavaScriptInterface;
	public static ShareJavaScriptInterface mShareJavaScriptInterface;


	public JavaScriptObject(Context mContxt) {
		super();
		this.mContxt = mContxt;
	}

	/**
	 * Despite its name, this setter stores the title listener; setInshi is the one that stores the
	 * link listener.
	 */
	public static void setMjavaScriptInterface(
			JacaScriptSetTitleInterface jacaScriptSetTitleInterface) {
		JavaScriptObject.mJacaScriptSetTitleInterfaces = jacaScriptSetTitleInterface;
	}
	public static void setInshi(JavaScriptInterface jacaScriptSetTitleInterface) {
		JavaScriptObject.mjavaScriptInterface = jacaScriptSetTitleInterface;
	}
	public static void setintent(
			JavaScriptIntentInterface jacaScriptSetTitleInterface) {
		JavaScriptObject.mJavaScriptIntentInterface = jacaScriptSetTitleInterface;
	}

	@JavascriptInterface
	public void acceptMsg(String msgType, String massage, String url) {
		Log.e("Log", msgType + "\n" + massage + "\n url:" + url);
		// msgType is compared without a null check, so callers must pass a non-null type; types
		// that match no branch do nothing.
		if (msgType.equals("docTitle")) {
			Log.e("Log", msgType + "\n" + massage + "\n url:" + url);
			// A null or empty title is ignored, so the current title stays as it is.
			if (massage != null && !massage.equals("")) {
				mJacaScriptSetTitleInterfaces.getTitleName(massage);
			}
		} else if (msgType.equals("gohref")) {
			String run_url = JavaScriptObjectUtils.getUrl(massage, url);
			mjavaScriptInterface.geturl(run_url);
		} else if (msgType.equals("goSpPage")) {
			// Unknown page names map to -1, and that value is still passed on to the listener.
			mJavaScriptIntentInterface.isHome(JavaScriptObjectUtils.goSpPage(massage));
		} else if (msgType.equals("apppayment")) {
			mPaymentJavaScriptInterface.getOrdercode(massage,url);
		} else if (msgType.equals("appshare")) {
			Datainfo info=new Datainfo();
			// For appshare, url acts as a flag: the string "true" means share now, and any other
			// value means massage holds JSON share data to cache.
			if(url.equals("true")){
				// 接入app分享
				info =  (FreshoneApplication.info != null) ? FreshoneApplication.info : new Datainfo("http://share.example/index.html","优选商城APP 值得推荐","这里的水果品质很不错，一起看看吧","http://img.example/share/thumbnail.jpg", "img_txt", "false");
				// A missing isDesc is sent to the share listener as the string "false".
				if(info.getIsDesc()==null){
					mShareJavaScriptInterface.share(info.getLink(),info.getTitle(),info.getDesc(),info.getThumbnail(),info.getShare(),"false");
				}else{
					mShareJavaScriptInterface.share(info.getLink(),info.getTitle(),info.getDesc(),info.getThumbnail(),info.getShare(),info.getIsDesc());
				}
			}else{
				Gson gson=new Gson();
				// Gson fills a Datainfo from the payload, and the result replaces the cache used
				// by the next share.
				info=gson.fromJson(massage, Datainfo.class);
				FreshoneApplication.info=info;
			}
		} else if(msgType.equals("goodsLink")){
			// The goods id is read from the gs_id field of the JSON payload, and is null when that
			// field is absent or empty.
			String gs_id=JavaScriptObjectUtils.goodsLink(massage);
			if(gs_id!=null&&!gs_id.equals("")){
				// 跳转到商品列表
				mJavaScriptIntentInterface.isHome(1);
				// The id is stored only after isHome(1) returns, so the listener still sees the
				// previous GOODSId while it runs.
				FreshoneApplication.GOODSId=gs_id;
			}
		}else if(msgType.equals("shoppingCar")){
			// The payload and url are passed through unchanged, and the web view argument is null
			// here.
			mJavaScriptAddSping.addSping(massage,url,null);
		}

	}
	
	public void appshare(String webpageUrl,String title,String description,String img_url,String share,String isDesc){
		
	}

	public static void setmPaymentJavaScriptInterface(
			PaymentJavaScriptInterface mPaymentJavaScriptInterface) {
		JavaScriptObject.mPaymentJavaScriptInterface = mPaymentJavaScriptInterface;
	}

	public static void setmJavaScriptAddSping(JavaScriptAddSping mJavaScriptAddSping) {
		JavaScriptObject.mJavaScriptAddSping = mJavaScriptAddSping;
	}

	public static void setmShareJavaScriptInterface(
			ShareJavaScriptInterface mShareJavaScriptInterface) {
		JavaScriptObject.mShareJavaScriptInterface = mShareJavaScriptInterface;
	}

	
	
}
