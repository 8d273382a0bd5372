/*
 * Activity that receives WeChat SDK callbacks and shows their outcome in a dialog-style layout.
 * onCreate builds the API object and passes the launching intent to it, and onNewIntent does the
 * same for later intents, so the SDK calls onResp with each result. onResp turns the error code
 * into a message string, reports success or failure to the share callback held by PWXfins, and
 * writes the message into the content view. Tapping ib_del closes the activity.
 */
package com.torrano.freshone.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.torrano.freshone.R;
import com.torrano.freshone.presenter.PWXfins;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler,
		View.OnClickListener {

	private static final String TAG = WXEntryActivity.class.getCanonicalName();
	private IWXAPI api;
    private TextView ib_del;
	private TextView content;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog_wx_errcode);
		ib_del = (TextView) this.findViewById(R.id.ib_del);
		ib_del.setOnClickListener(this);
		content = (TextView) findViewById(R.id.content);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
		handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Storing the new intent keeps getIntent() matching the latest callback.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	private void handleIntent(Intent intent) {
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only responses of type 5 also pop an alert showing the raw error code.
		if (resp.getType() == 5) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			builder.setMessage( "结果" + resp.errCode);
			builder.show();
		}
		int result = 0;
		//设置分享接口回调
		boolean share = false;
		// Only ERR_OK counts as success; cancel, denial and any other code count as failure, each
		// with its own message.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.errcode_success;
			share = true;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			share = false;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			share = false;
			break;
		default:
			result = R.string.errcode_unknown;
			share = false;
			break;
		}
		if (share) {
			// The returned callback is used without a null check, so one must be set in PWXfins
			// before any response arrives.
			PWXfins.getmIAppshare().success();
		} else {
			PWXfins.getmIAppshare().failure();
		}
		content.setText(getResources().getString(result));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ib_del:
			WXEntryActivity.this.finish();
			break;
		}
	}

}
