package com.torrano.freshone.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.torrano.freshone.utils.PaymentUtils;

/**
 * Receives WeChat's payment result and hands it to the screen waiting for it, through the same
 * PaymentUtils.PaymentInterface that Alipay results reach: ERR_OK is a success, any other code
 * (cancel included) a failure. Shows nothing itself.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		// handleIntent returns false when the intent carries nothing WeChat sent. The activity
		// then closes at once, since it has no screen of its own.
		if (!api.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent() on the newest delivery when this activity is reused rather than
		// created again.
		setIntent(intent);
		if (!api.handleIntent(intent, this)) {
			finish();
		}
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only pay responses reach the waiting screen. Any other response type just closes the
		// activity.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			PaymentUtils.PaymentInterface paymentInterface = PaymentUtils.getmPaymentInterface();
			// With no screen registered, the result is dropped, but the activity still finishes.
			if (paymentInterface != null) {
				if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
					paymentInterface.paymentSuccess();
				} else {
					paymentInterface.paymentFail();
				}
			}
		}
		finish();
	}
}
