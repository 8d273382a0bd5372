package com.torrano.freshone.js;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.torrano.freshone.HomeWebViewActivity;
import com.torrano.freshone.activity.MainActivity;
import com.torrano.freshone.ens.Cates_goods;
import com.torrano.freshone.presenter.PPayUtils;
import com.torrano.freshone.presenter.PWXfins;
import com.torrano.freshone.utils.CommonUtil;
import com.torrano.freshone.utils.PaymentUtils;
import com.torrano.freshone.view.UshareWebView;

/**
 * The AJSO handlers every screen with the bridge needs, for the page shown in wb: the title
 * (docTitle, into title; a null title keeps the screen's own), links (gohref, in
 * HomeWebViewActivity), payments (apppayment: the order number and "ali_pay", else WeChat), shares
 * (appshare, the PWXfins popup) and goods for the cart (shoppingCar). goSpPage stays with each
 * screen. JavaScriptObject keeps its handlers in statics, so a screen installs them again each
 * time it comes to the front. The bridge calls arrive on the JavaBridge thread, so each handler
 * moves to the UI thread.
 */
public class JavaScriptHandlers {

	/**
	 * Call this each time the screen comes to the front. Each setter replaces a static, so the
	 * last caller's activity, wb and title receive every bridge call.
	 */
	public static void install(final Activity activity, final WebView wb, final TextView title) {
		JavaScriptObject.setMjavaScriptInterface(new JacaScriptSetTitleInterface() {
			@Override
			public void getTitleName(final String name) {
				// Checked before posting, so on a screen without a title bar the page title is
				// dropped.
				if (title == null) {
					return;
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						title.setText(name);
					}
				});
			}
		});
		JavaScriptObject.setInshi(new JavaScriptInterface() {
			@Override
			public void geturl(String url) {
				// No runOnUiThread here: starting an activity touches no view.
				Intent intent = new Intent(activity, HomeWebViewActivity.class);
				intent.putExtra("url", url);
				activity.startActivity(intent);
			}
		});
		JavaScriptObject.setmPaymentJavaScriptInterface(new PaymentJavaScriptInterface() {
			@Override
			public void getOrdercode(final String co_nbr, final String type) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Any type other than "ali_pay", null included, pays by WeChat, since
						// equals is called on the constant.
						String pay_type = PPayUtils.PAY_ALI.equals(type) ? PPayUtils.PAY_ALI : PPayUtils.PAY_WXAPP;
						new PPayUtils(activity).getCommon_pay(co_nbr, pay_type, new PaymentUtils.PaymentInterface() {
							@Override
							public void paymentSuccess() {
								CommonUtil.toast(activity, "支付成功");
								// Reload so the page fetches its state again after the payment.
								wb.reload();
							}

							@Override
							public void paymentFail() {
								// There is no reload on failure, so the page stays as it was.
								CommonUtil.toast(activity, "支付失败");
							}
						});
					}
				});
			}
		});
		JavaScriptObject.setmShareJavaScriptInterface(new ShareJavaScriptInterface() {
			@Override
			public void share(final String webpageUrl, final String title, final String description, final String img_url, final String share,
					final String isDesc) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Each share builds a new popup; nothing is kept between calls.
						new PWXfins(activity).showPOP(webpageUrl, title, description, img_url, share, isDesc);
					}
				});
			}
		});
		JavaScriptObject.setmJavaScriptAddSping(new JavaScriptAddSping() {
			@Override
			public void addSping(final String goods, String type, UshareWebView view) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The cart badge lives in the main shell; without it (store mode) there is
						// no cart, and the page is told the goods were not added.
						Cates_goods good = MainActivity.goods_num == null ? null : JavaScriptObjectUtils.getCates_goods(goods);
						// This runs with good null too; the call below reports to the page whether
						// good was set.
						JavaScriptObjectUtils.aadSpaing(good, null);
						// This loads e.g. javascript:shoppingCarMent.saveNotify('true'). The value
						// must stay a bare true or false inside the quotes.
						wb.loadUrl("javascript:shoppingCarMent.saveNotify('" + (good != null) + "')");
					}
				});
			}
		});
	}
}
