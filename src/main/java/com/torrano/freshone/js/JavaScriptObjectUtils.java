/*
 * Static helpers that turn script payloads into app actions. getUrl resolves a link against the
 * page URL, and goSpPage maps page names to tab indexes. goodsLink and getCates_goods parse JSON
 * payloads. aadSpaing adds one goods item to the shared cart list in FreshoneApplication, updates
 * the badge in MainActivity, and then reports true or false back to the page through saveNotify.
 */
package com.torrano.freshone.js;

import android.view.View;

import com.google.gson.Gson;
import com.torrano.freshone.activity.MainActivity;
import com.torrano.freshone.app.FreshoneApplication;
import com.torrano.freshone.ens.Cates_goods;
import com.torrano.freshone.ens.SpingData;
import com.torrano.freshone.view.UshareWebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理h5传过来的数据
 * 
 *
 */
public class JavaScriptObjectUtils {

	/**
	 * 对URL进行拼接
	 * 
	 * @Title: getUrl
	 * @param massage
	 * @param url
	 * @return String
	 */
	public static String getUrl(String massage, String url) {
		String run_url;
		if (massage.startsWith("/")) {
			Pattern p = Pattern.compile("https?://[\\w.]*[^/]");
			Matcher m = p.matcher(url);
			if (m.find()) {
				run_url = m.group() + massage;
			} else
				run_url = url;
		} else if (massage.startsWith("http")) {
			run_url = massage;
		} else {
			int s = url.lastIndexOf("/");
			int ss = url.lastIndexOf("//");
			if (s - ss == 1)
				run_url = url + "/" + massage;
			else
				run_url = url.substring(0, url.lastIndexOf("/") + 1) + massage;
		}
		return run_url;
	}

	/**
	 * 页面名转换为页面序号，未知的返回-1
	 * @Title: goSpPage
	 * @param massage
	 * @return int
	 */
	public static int goSpPage(String massage) {
		// Index mapping: home is 0, shopping is 1, shoppingcart is 2, me is 3 and bindcard is 4.
		return massage.equals("home") ? 0 : massage.equals("shopping") ? 1
				: massage.equals("shoppingcart") ? 2
						: massage.equals("me") ? 3
								: massage.equals("bindcard") ? 4 : -1;
	}

	/**
	 * 取出商品id，没有则返回null
	* @Title: goodsLink
	* @param massage
	* @return String
	 */
	public static String goodsLink(String massage) {
		String gs_id = null;
		try {
			// optString returns an empty string for a missing key, and that is turned into null;
			// invalid JSON is logged and also gives null.
			gs_id = new JSONObject(massage).optString("gs_id");
			return (gs_id != null && !gs_id.equals("")) ? gs_id : null;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return gs_id;
	}
	/**
	 * 加入购物车并通知网页结果
	* @Title: aadSpaing
	* @param good
	* @param wb    
	 */
	public static void aadSpaing(Cates_goods good,UshareWebView wb){
		// The %arg2% placeholder is replaced with true or false before the script runs in the
		// page.
		String javascript = "javascript:shoppingCarMent.saveNotify('%arg2%')";
		// A null good reports false and leaves the cart unchanged; a null web view skips the
		// report entirely.
		if(good==null ){
			javascript = javascript.replace("%arg2%", "false");
			if(wb!=null)wb.loadUrl(javascript);
		}else{
			SpingData datas = new SpingData();
			datas.setGoods_id(good.getGoods_id());
			// Each call adds one new SpingData entry with a quantity of 1.
			datas.setGoods_num("1");
			datas.setGoods_name(good.getGoods_name());
			datas.setGoods_pic(good.getImage_url());
			// Both vip_price and discount_price take the discount price of the goods.
			datas.setVip_price(good.getDiscount_price());
			datas.setPrice(good.getPrice());
			datas.setDiscount_price(good.getDiscount_price());
			datas.setGoods_send_type(good.getGoods_send_type());
			datas.setAmount(good.getAmount());
			datas.setIsCatty(good.getIs_weight_pro());
			datas.setTo_uom(good.getTo_uom());
			datas.setLimit_amount(good.getLimit_amount());
			FreshoneApplication.datas.add(datas);
			FreshoneApplication.getlistspingdata(FreshoneApplication.datas);

			// The badge is hidden when the list is empty; its text shows
			// FreshoneApplication.datas_num, not the size of the list.
			if (FreshoneApplication.datas.size() < 1)// 改变购物车上面的数字。
				MainActivity.goods_num.setVisibility(View.INVISIBLE);
			else
				MainActivity.goods_num.setVisibility(View.VISIBLE);
			MainActivity.goods_num.setText(FreshoneApplication.datas_num + "");
			javascript = javascript.replace("%arg2%", "true");
			if(wb!=null)wb.loadUrl(javascript);
		}
	}
	
	/**
	* @Title: getCates_goods
	* @param masege
	* @return Cates_goods
	 */
	public static Cates_goods getCates_goods(String masege){
		// masege must be non-null; an empty string yields null, and any other text is parsed by
		// Gson.
		return masege.equals("") ? null: new Gson().fromJson(masege,
				Cates_goods.class);
	}
}
