/*
 * Starts Alipay and WeChat payments from JSON order data given by the caller. For Alipay, the JSON
 * is mapped onto AliPay, an order string is rebuilt and signed, and the blocking PayTask runs on a
 * new thread. That thread posts the result map to a static Handler, which calls the registered
 * PaymentInterface with success or failure. The listener and activity live in static fields, so
 * setmPaymentInterface must be called before alipay for a result to be reported, and each later
 * call replaces the one before. The WeChat path only builds and sends a PayReq and reports nothing
 * back here.
 */
package com.torrano.freshone.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.torrano.freshone.alipay.AuthResult;
import com.torrano.freshone.alipay.OrderInfoUtil2_0;
import com.torrano.freshone.alipay.PayResult;
import com.torrano.freshone.ens.AliPay;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentUtils {
	/**
	 * Holds the activity from the latest alipay call. The auth branch of the handler uses it as
	 * the Toast context.
	 */
	private static Activity mContext;
	/**
	 * These what codes tell the handler whether msg.obj holds a payment result or an authorisation
	 * result.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_AUTH_FLAG = 2;
	private static PaymentInterface mPaymentInterface;
	@SuppressLint("HandlerLeak")
	private static Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case SDK_PAY_FLAG: {
					@SuppressWarnings("unchecked")
					PayResult payResult = new PayResult((Map<String, String>) msg.obj);
					String resultInfo = payResult.getResult();// 同步返回需要验证的信息
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为9000则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						// With no listener registered, the result is dropped without notice.
						if (mPaymentInterface != null){
							mPaymentInterface.paymentSuccess();
						}
					} else {
						if (mPaymentInterface != null){
							mPaymentInterface.paymentFail();
						}
					}
					break;
				}
				case SDK_AUTH_FLAG: {
					@SuppressWarnings("unchecked")
					AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
					String resultStatus = authResult.getResultStatus();

					// 判断resultStatus 为“9000”且result_code
					// 为“200”则代表授权成功
					if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
						Toast.makeText(mContext, "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()),
								Toast.LENGTH_SHORT).show();
					} else {
						// 其他状态值则为授权失败
						Toast.makeText(mContext,
								"授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

					}
					break;
				}
				default:
					break;
			}
		};
	};

	public static void alipay(Activity activity,String params) throws JSONException {
		mContext = activity;
		// Malformed params throw JSONException here, before any thread starts.
		JSONObject content_obg = new JSONObject(params);
		Log.e("content_obg",content_obg.toString());
		AliPay aliPay = new Gson().fromJson(content_obg.toString(),AliPay.class);
		// The nine order fields are joined into the request string by OrderInfoUtil2_0. The
		// signature is appended separately below.
		String info = OrderInfoUtil2_0.buildOrderParam(buildOrderParamMap(aliPay));
		String sign = aliPay.getSign();
		try {
			// The signature is URL-encoded as UTF-8 and given its own key, so it can follow the
			// other parameters as the last pair.
			sign = "sign=" + URLEncoder.encode(sign, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		/**
		 * 完整的符合支付宝参数规范的订单信息
		 */
		final String payInfo = info + "&" + sign;

		Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
				PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
				Map<String, String> result = alipay.payV2(payInfo,true);
				Log.i("msp", result.toString());
                Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				// The result map is handed to mHandler so the outcome is handled away from this
				// worker thread.
				mHandler.sendMessage(msg);
            }
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * create the order info. 创建订单信息
	 *
	 */
	public static Map<String, String> buildOrderParamMap(AliPay aliPay) {
		// A getter that returns null still stores its key, with a null value.
		Map<String, String> keyValues = new HashMap<String, String>();
		keyValues.put("app_id", aliPay.getApp_id());
		keyValues.put("biz_content", aliPay.getBiz_content());
		keyValues.put("charset", aliPay.getCharset());
		keyValues.put("method", aliPay.getMethod());
		keyValues.put("sign_type", aliPay.getSign_type());
		keyValues.put("timestamp", aliPay.getTimestamp());
		keyValues.put("version", aliPay.getVersion());
		keyValues.put("format", aliPay.getFormat());
		keyValues.put("notify_url", aliPay.getNotify_url());
		return keyValues;
	}

	public interface PaymentInterface{

		void paymentSuccess();
		void paymentFail();
	}
	/**
	 * One static listener serves every payment, so registering a new one replaces the old.
	 */
	public static void setmPaymentInterface(PaymentInterface mPaymentInterface){
		PaymentUtils.mPaymentInterface = mPaymentInterface;
	}
	public static PaymentInterface getmPaymentInterface(){
		return mPaymentInterface;
	}


	public static void wxpay(Context activity,String params){
		// The fields start empty, so if parsing fails a request is still built and sent with empty
		// values.
		String appid = "";
		String timestamp = "";
		String noncestr = "";
		String prepayid = "";
		String partnerid = "";
		String sign = "";
		String extData = "";
		try {
			// optString gives an empty string for any missing key instead of throwing.
			JSONObject s = new JSONObject(params);
			if (s != null) {
				appid = s.optString("appId");
				timestamp = s.optString("timeStamp");
				noncestr = s.optString("nonceStr");
				prepayid = s.optString("prepayId");
				// The JSON keys differ from the PayReq fields they fill: mchId goes to partnerId,
				// paySign to sign, and coNbr to extData.
				partnerid = s.optString("mchId");
				sign = s.optString("paySign");
				extData = s.optString("coNbr");
			}
		} catch (JSONException e) {
			Log.e("JSONException","JSONException while parsing messaging data",e);
		}
		// The same appid is used both to create the API object and to register the app before the
		// request is sent.
		IWXAPI api = WXAPIFactory.createWXAPI(activity, appid, true);
		api.registerApp(appid);

		PayReq req = new PayReq();
		req.appId			= appid;
		req.partnerId		= partnerid;
		req.prepayId		= prepayid;
		req.nonceStr		= noncestr;
		req.timeStamp		= timestamp;
		req.packageValue	= "Sign=WXPay";
		req.sign			= sign;
		req.extData			= extData; // optional
		api.sendReq(req);
	}
}
