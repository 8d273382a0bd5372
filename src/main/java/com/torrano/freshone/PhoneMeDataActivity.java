/*
 * Collects a contact name, a phone number, a message and up to three uploaded pictures, and
 * submits them as one GET request whose endpoint and labels depend on the "stert" extra chosen on
 * the previous screen. onCreate reads that extra in init() before initUI() restyles the header for
 * values 1 to 4 and sizes the message box once layout has run. Pictures arrive through the
 * camera-and-crop flow in onActivityResult and are uploaded via UploadPresenter. Their returned
 * URLs collect in pics, which the grid adapter displays and submit() turns into query parameters.
 * Tapping a thumbnail opens an enlarged view whose delete button removes that entry from pics.
 */
package com.torrano.freshone;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.torrano.freshone.activity.BaseActivity;
import com.torrano.freshone.adapter.PicPhoneMeDataAdapter;
import com.torrano.freshone.utils.CommonUtil;
import com.torrano.freshone.utils.Constants;
import com.torrano.freshone.utils.UploadFileUtil;
import com.torrano.freshone.utils.UploadImageUtil;
import com.torrano.freshone.utils.UploadPresenter;
import com.torrano.freshone.view.CustomDialog;
import com.torrano.freshone.view.OnMeasureGridView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneMeDataActivity extends BaseActivity implements View.OnClickListener, UploadPresenter.UploadInterface {

	private TextView title_name;
	private ImageButton title_left;// 返回

	/**
	 * Mode taken from the launching intent. It stays -1 when no extra is present, and then no
	 * branch in initUI or in the submit handler matches.
	 */
	private int stert = -1;

	private RelativeLayout ic_tel_layout_1;
	private ImageView ic_tel_img_1;
	private ImageView ic_tel_txt_1;
	private TextView me_tel_txt_4;

	private TextView txt_content, txt_name, txt_tel;
	private TextView ib_cls;
	private EditText et_name, et_phone, et_content;

	private CustomDialog dialog1;
	private ImageView dialog_iamg_del, dialog_iamg_desmi;
	private SimpleDraweeView dialog_iamg;

	private LinearLayout layout21;

	/**
	 * Starts as the display height in pixels and is reduced by the delayed runnables in initUI;
	 * what remains can become the message box height.
	 */
	private int height;
	private RequestQueue queue;
	private OnMeasureGridView iamgs_gv;
	/**
	 * URLs returned by successful uploads, in upload order. The grid adapter, the enlarged-image
	 * dialog and submit() all read this list.
	 */
	private List<String> pics = new ArrayList<String>();
	private PicPhoneMeDataAdapter adapter;
	
	/**
	 * Index in pics of the thumbnail last tapped. It is set before showMyDialog runs and is used
	 * again by the delete button.
	 */
	private int pos_ins = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_me_data);
		// One request queue for this activity, used by both submit methods.
		queue = Volley.newRequestQueue(this);
		// init must run first because initUI branches on stert.
		init();
		initUI();
	}

	private void initUI() {
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText(getResources().getString(R.string.title_phone_me));// 标题
		title_left = (ImageButton) findViewById(R.id.title_left);
		title_left.setOnClickListener(this);

		ic_tel_layout_1 = (RelativeLayout) findViewById(R.id.ic_tel_layout_1);

		ic_tel_img_1 = (ImageView) findViewById(R.id.ic_tel_img_1);
		ic_tel_txt_1 = (ImageView) findViewById(R.id.ic_tel_txt_1);
		txt_content = (TextView) findViewById(R.id.txt_content);

		txt_name = (TextView) findViewById(R.id.txt_name);
		txt_tel = (TextView) findViewById(R.id.txt_tel);

		me_tel_txt_4 = (TextView) findViewById(R.id.me_tel_txt_4);
		ib_cls = (TextView) findViewById(R.id.ib_cls);
		ib_cls.setOnClickListener(this);

		et_name = (EditText) findViewById(R.id.et_name);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_content = (EditText) findViewById(R.id.et_content);

		layout21 = (LinearLayout) findViewById(R.id.layout21);
		WindowManager wm1 = getWindowManager();
		height = wm1.getDefaultDisplay().getHeight();

		if (stert == 1) {
			ic_tel_layout_1.setBackgroundResource(R.color.phone_color_one);
			ic_tel_img_1.setImageResource(R.drawable.m_ic_tel_iamg_1);
			ic_tel_txt_1.setImageResource(R.drawable.ic_tel_txt_1);
			txt_content.setText("详细情况");

		} else if (stert == 2) {
			ic_tel_layout_1.setBackgroundResource(R.color.phone_color_two);
			ic_tel_img_1.setImageResource(R.drawable.m_ic_tel_iamg_2);
			ic_tel_txt_1.setImageResource(R.drawable.ic_tel_txt_2);
			txt_content.setText("投诉详情");
		} else if (stert == 3) {
			ic_tel_layout_1.setBackgroundResource(R.color.phone_color_thsw);
			ic_tel_img_1.setImageResource(R.drawable.m_ic_tel_iamg_3);
			ic_tel_txt_1.setImageResource(R.drawable.ic_tel_txt_3);
			txt_content.setText("宝贵建议");
		}else if(stert == 4) {
			// Mode 4 is a price survey: the content field becomes a one-line box, the name and
			// phone labels are relabelled for goods name and price, and an extra text view is
			// shown.
			et_content.setLines(1);
			et_content.setPadding(CommonUtil.dip2px(PhoneMeDataActivity.this, 8), CommonUtil.dip2px(PhoneMeDataActivity.this, 8), 
					CommonUtil.dip2px(PhoneMeDataActivity.this, 8), CommonUtil.dip2px(PhoneMeDataActivity.this, 8));
			ic_tel_layout_1.setBackgroundResource(R.color.phone_color_f1891b);
			ic_tel_img_1.setImageResource(R.drawable.m_price_survey_imag);
			ic_tel_txt_1.setImageResource(R.drawable.price_survey_txt);
			txt_content.setText("价格地点");
			txt_name.setText("商品名字");
			txt_tel.setText("商品价格");
			me_tel_txt_4.setVisibility(View.VISIBLE);
			// Views have no measured height during onCreate, so the read is delayed. This 20 ms
			// runnable removes the newly shown view's height before the 50 ms runnable below uses
			// height.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					height = height - me_tel_txt_4.getHeight();
				}
			}, 20);
		}

		iamgs_gv = (OnMeasureGridView) findViewById(R.id.iamgs_gv);
		adapter = new PicPhoneMeDataAdapter(this, pics);
		iamgs_gv.setAdapter(adapter);
		adapter.setAddPicClickListener(new AddPicClickListener());
		adapter.setEnlargePicClickListener(new EnlargePicClickListener());

		new Handler().postDelayed(new Runnable() {
			public void run() {
				// Subtracts the submit button, the picture grid and a fixed 385 dp from what is
				// left. For example, 1920 - 120 - 200 - 1155 (385 dp at density 3) = 445; with
				// layout21 at 100 px, 445 >= 200, so the content box is set to 445 px tall, and
				// otherwise it keeps its layout size.
				height = height - ib_cls.getHeight() - iamgs_gv.getHeight() - CommonUtil.dip2px(PhoneMeDataActivity.this, 385);
				if (height >= layout21.getHeight() * 2) // 超出2行
					CommonUtil.setLayoutWh(et_content, ViewGroup.LayoutParams.MATCH_PARENT, height);
			}
		}, 50);

	}

	private void init() {
		Intent intent = getIntent();// 获取跳转过来的值
		// The current stert (-1) is the fallback when the extra is absent.
		stert = intent.getIntExtra("stert", stert);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.ib_cls:
			String link_man = et_name.getText().toString();
			String link_phone = et_phone.getText().toString();
			String content = et_content.getText().toString();
			// If any field is empty, only the prompt dialog is shown and nothing is sent.
			if (link_man.equals("") || link_phone.equals("") || content.equals("")) {
				dialog();
				break;
			}
			// Mode 1 goes to the return-goods endpoint, while modes 2 to 4 share one endpoint and
			// differ only in the type value.
			if (stert == 1)
				return_goods(link_man, link_phone, content, submit());
			else if (stert == 2)
				getunbind(link_man, link_phone, content, "complaint", submit());
			else if (stert == 3)
				getunbind(link_man, link_phone, content, "suggestion", submit());
			else if(stert == 4)
				getunbind(link_man, link_phone, content, "price_survey", submit());

			break;
		case R.id.dialog_iamg_desmi:
			dialog1.dismiss();
			break;

		case R.id.dialog_iamg_del:
			// pos_ins was set when this dialog opened, so the entry removed is the picture being
			// shown.
			pics.remove(pos_ins);
			adapter.notifyDataSetChanged();
			dialog1.dismiss();
			break;

		default:
			break;
		}
	}

	/**
	 * A one-button notice: the cancel view is hidden, so the remaining button is how the user
	 * dismisses it.
	 */
	private void dialog() {
		final CustomDialog dialog1 = new CustomDialog(PhoneMeDataActivity.this, R.layout.layout_dialog1, R.style.Theme_dialog);
		dialog1.show();

		TextView dialog_cancel = (TextView) dialog1.findViewById(R.id.dialog_cancel);
		TextView dialog_dial = (TextView) dialog1.findViewById(R.id.dialog_dial);

		TextView layout_dialog_content = (TextView) dialog1.findViewById(R.id.layout_dialog_content);
		layout_dialog_content.setGravity(Gravity.CENTER);
		layout_dialog_content.setText("请完善信息");

		dialog_cancel.setVisibility(View.GONE);

		dialog_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog1.dismiss();
			}
		});
		dialog_dial.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog1.dismiss();
			}
		});
	}


	/**
	 * Replaces the dialog1 field on each call, so the delete and close cases in onClick always act
	 * on the latest dialog. The dialog is a square of the screen width minus 40 dp; a 1080 px
	 * screen at density 3 gives 1080 - 120 = 960 px.
	 */
	private void showMyDialog() {
		dialog1 = new CustomDialog(this, R.layout.layout_dialog6, R.style.Theme_dialog);
		dialog_iamg = (SimpleDraweeView) dialog1.findViewById(R.id.dialog_iamg);
		dialog_iamg_del = (ImageView) dialog1.findViewById(R.id.dialog_iamg_del);
		dialog_iamg_desmi = (ImageView) dialog1.findViewById(R.id.dialog_iamg_desmi);

		dialog_iamg_del.setOnClickListener(this);
		dialog_iamg_desmi.setOnClickListener(this);

		RelativeLayout layout = (RelativeLayout) dialog1.findViewById(R.id.dialog_layout);
		WindowManager wm1 = getWindowManager();
		int width1 = wm1.getDefaultDisplay().getWidth();
		width1 = width1 - CommonUtil.dip2px(this, 40);

		ViewGroup.LayoutParams para1 = layout.getLayoutParams();
		para1.height = width1;
		para1.width = width1;
		layout.setLayoutParams(para1);

		ViewGroup.LayoutParams para2 = dialog_iamg.getLayoutParams();
		para2.height = width1;
		para2.width = width1;
		dialog_iamg.setLayoutParams(para2);

		// The same placeholder drawable is shown while the picture loads and also when loading
		// fails.
		GenericDraweeHierarchy mGenericDraweeHierarchy = new GenericDraweeHierarchyBuilder(getResources()).setPlaceholderImage(ContextCompat.getDrawable(this, R.drawable.iamg_null_1), ScalingUtils.ScaleType.FOCUS_CROP)
				.setFailureImage(ContextCompat.getDrawable(this, R.drawable.iamg_null_1), ScalingUtils.ScaleType.FOCUS_CROP).build();
		dialog_iamg.setHierarchy(mGenericDraweeHierarchy);

		dialog_iamg.setImageURI(Uri.parse(pics.get(pos_ins)));

		dialog1.show();
	}
	
	
	/*
	 * 调用手机相机或者相册
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On a camera result, a URI in the returned intent replaces the stored origUri; otherwise
		// the stored one is kept. Either way, that URI is sent on to cropping.
		if (resultCode == RESULT_OK && requestCode == UploadImageUtil.BYCAMERA) { // 启用相机并且确定按下
			if (null != data) {
				Uri clipUri = data.getData();
				if (null != clipUri)
					UploadImageUtil.origUri = clipUri;
			}
			UploadImageUtil.cameraCropImageUri(this, UploadImageUtil.origUri); // 开始对图片进行裁剪处理
		} else if (resultCode == RESULT_OK && requestCode == UploadImageUtil.BYCROP) { // 裁剪返回
			UploadImageUtil.setCursorImageUrl(data, this); // 设置图片
			UploadFileUtil.zipFile(UploadImageUtil.protraitPath);
			UploadPresenter.httpForUploadImage(this, PhoneMeDataActivity.this);
		}
	}

	@Override
	public void uploadSuccess(String imageUrl) {
		// Appends the server URL and refreshes the grid. The add listener's limit of three is
		// checked against this list.
		pics.add(imageUrl);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void uploadFailed() {
		CommonUtil.toast(this, "图片上传失败，请稍后重试！");
	}

	/*
	 * 网络请求 ,客户投诉,客户建议
	 */
	private void getunbind(String link_man, String link_phone, String content, String type, String image_url) {
		// Builds the query from the map through Constants.getURLencode, then appends the image_url
		// parameters that submit() has already encoded; the request sends the stored cookies as
		// its headers.
		Map<String, String> params = new HashMap<String, String>();
		params.put("link_man", link_man); // 联系人
		params.put("link_phone", link_phone); // 电话
		params.put("content", content); // 内容
		params.put("type", type); // 类型
		String url = Constants.getURLencode("http://t.shop.example/uapi/compsug/complaints_suggestions.htm?mid=YOUR_MID", params) + image_url; // 提交

		CommonUtil.startProgressDialog(this);
		StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					String data = jsonObject.optString("data");
					// Only code "200" counts as success. Then modes 2 and 3 show their thank-you
					// toast and the screen closes; any other code shows the server's data text and
					// the screen stays open.
					if (jsonObject.optString("code").equals("200")) {
						if (stert == 2)
							CommonUtil.toast(getApplicationContext(), "我们已经收到了您的投诉，谢谢");
						else if (stert == 3)
							CommonUtil.toast(getApplicationContext(), "我们已经收到了您的建议，谢谢");
						finish();
					} else {
						CommonUtil.toast(getApplicationContext(), data);
					}
					CommonUtil.stopProgressDialog();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				CommonUtil.stopProgressDialog();
				CommonUtil.toast(getApplicationContext(), "服务器错误,请稍后重试");
			}
		}) {
			public Map<String, String> getHeaders() throws AuthFailureError {
				return CommonUtil.getCookie(getApplicationContext());
			};
		};
		queue.add(request);
	}

	/**
	 * Builds repeated parameters: pics [a, b] gives "&image_url=a&image_url=b", with each URL
	 * encoded. An empty list returns an empty string, so nothing is appended to the request.
	 */
	private String submit() {
		String image_url = "";
		for (int i = 0; i < pics.size(); i++) {
			image_url = image_url + "&image_url=" + URLEncoder.encode(pics.get(i));
		}
		return image_url;
	}

	/*
	 * 网络请求
	 */
	private void return_goods(String link_man, String link_phone, String content, String image_url) {
		// Follows the same request flow as getunbind, but it has no type parameter and uses
		// another endpoint; only mode 1 calls it.
		Map<String, String> params = new HashMap<String, String>();
		params.put("link_man", link_man); // 联系人
		params.put("link_phone", link_phone); // 电话
		params.put("content", content); // 内容
		String url = Constants.getURLencode("http://t.shop.example/uapi/return_goods.htm?mid=YOUR_MID", params) + image_url; // 提交

		CommonUtil.startProgressDialog(this);
		StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					String data = jsonObject.optString("data");
					if (jsonObject.optString("code").equals("200")) {
						CommonUtil.toast(getApplicationContext(), "我们已经收到了你的合作意向，谢谢");
						finish();
					} else {
						CommonUtil.toast(getApplicationContext(), data);
					}
					CommonUtil.stopProgressDialog();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				CommonUtil.stopProgressDialog();
				CommonUtil.toast(getApplicationContext(), "服务器错误,请稍后重试");
			}
		}) {
			public Map<String, String> getHeaders() throws AuthFailureError {
				return CommonUtil.getCookie(getApplicationContext());
			};
		};
		queue.add(request);
	}
	
	private class AddPicClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Launches the camera only while fewer than three pictures are held; at three, the tap
			// does nothing.
			if (pics.size() < 3) // 最多三张图片
				UploadImageUtil.initSnapPhoto(PhoneMeDataActivity.this, UploadImageUtil.BYCAMERA);
		}
	}

	/*
	 * 打开大图
	 */
	private class EnlargePicClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Reads the thumbnail's tag as an Integer index into pics, and the enlarged dialog and
			// its delete button both rely on that index.
			int pos = (Integer) v.getTag();
			pos_ins = pos;
			showMyDialog();
		}
	}
	
}
