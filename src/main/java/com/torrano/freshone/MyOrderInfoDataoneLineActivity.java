/*
 * Shows the detail of one offline order passed in through the Intent under "orderLists", and
 * either collects the buyer's evaluation of it or displays evaluations already left. onCreate
 * binds the views, then queues a Volley GET for the order header and line items. Depending on the
 * order's evaluated flag, it either reveals the evaluation form or fetches and lists existing
 * evaluations. On the form, up to three photos are taken with the camera, cropped, compressed and
 * uploaded one at a time through UploadPresenter; the returned URLs collect in mbitmap, which
 * drives the thumbnails, the per-slot progress bars and the delete dialog. Submitting sends the
 * text plus every collected URL and, on success, reports back through ResultInterfaceUtils and
 * closes the screen.
 */
package com.torrano.freshone;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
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
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.torrano.freshone.activity.BaseActivity;
import com.torrano.freshone.adapter.EvaluateAdapter;
import com.torrano.freshone.adapter.TradeDetailsAdapter;
import com.torrano.freshone.ens.EvaluateData;
import com.torrano.freshone.ens.OrderListx;
import com.torrano.freshone.store.utils.ResultInterfaceUtils;
import com.torrano.freshone.utils.CommonUtil;
import com.torrano.freshone.utils.Constants;
import com.torrano.freshone.utils.SharedPreferencesUtils;
import com.torrano.freshone.utils.SharedPreferencesUtilsConstants;
import com.torrano.freshone.utils.UploadFileUtil;
import com.torrano.freshone.utils.UploadImageUtil;
import com.torrano.freshone.utils.UploadPresenter;
import com.torrano.freshone.view.CustomDialog;
import com.torrano.freshone.view.CycleImageView;
import com.torrano.freshone.view.OnMeasureListView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的订单---订单详情
 */
public class MyOrderInfoDataoneLineActivity extends BaseActivity implements View.OnClickListener,UploadPresenter.UploadInterface {
	private OnMeasureListView listview;
	private TextView select_order;
	private ImageButton title_left;
	private TextView title_name;
	private EvaluateAdapter adapter_evaluate;



	/**
	 * 线下订单
	 */
	//订单状态
	private TextView tv_stert;
	//订单编号
	private TextView tv_co_nbr;
	//下单时间
	private TextView tv_orese_data;
	//购买地点
	private TextView branch_name;
	//购买时间
	private TextView gmt_create;
	//共0件商品，实付金额
	private TextView tv_orese_num;
	//￥0
	private TextView total_fee;
	private TradeDetailsAdapter adapter;
	/**
	 * Line items of the order; this same list instance is handed to TradeDetailsAdapter in initUI,
	 * so rows appear when nh_account_detail appends to it and notifies the adapter.
	 */
	private List<TradeDetails> tradeDetails=new ArrayList<>();
	private TextView id_submit;
	private TextView evaluate_title_name;
	private EditText edit_evl_msg;
	private OnMeasureListView evaluate_list;
	private RequestQueue queue;
	private LinearLayout layout_no_payment_success,layout_no_payment;
	/**
	 * Order summary read from the launching Intent in init; its co_nbr keys every request and its
	 * evaluated flag picks which panel is shown, so it must be set before isEvaluate and
	 * nh_account_detail run.
	 */
	private OrderListx orderLists;
	/**
	 * Scratch width in pixels, overwritten by both setLayoutWh and showMyDialog; it carries no
	 * value from one call to the next.
	 */
	private int width1;
	private LinearLayout Layout_imag_1;
	private RelativeLayout Layout_imag_2,Layout_imag_3,Layout_imag_4;
	private SimpleDraweeView imag_1,imag_2,imag_3;
	private ImageView get_imag_t_f;
	private LinearLayout layout_bar_1,layout_bar_2,layout_bar_3;
	/**
	 *Data对象
	 */
	private Data  data;
	/**
	 * Upload progress bars, one per photo slot, indexed by slot 0 to 2, which is also the position
	 * in mbitmap the pending upload will take.
	 */
	private List<LinearLayout> mLinearLayouts=new ArrayList<>();
	/**
	 * Thumbnail views for slots 0 to 2, filled in order from mbitmap by setImagView.
	 */
	private List<SimpleDraweeView> mImageViews=new ArrayList<>();
	/**
	 * Evaluations shown in evaluate_list; shared with adapter_evaluate and refilled in place by
	 * screenData.
	 */
	private List<EvaluateData> mEvaluate=new ArrayList<>();
	private CustomDialog dialog1;
	private CycleImageView dialog_iamg;
	private ImageView dialog_iamg_del,dialog_iamg_desmi;
	/**
	 * URLs returned by successful uploads, in upload order; its size is the number of occupied
	 * slots, and the camera tile only starts a capture while it holds fewer than three.
	 */
	private List<String> mbitmap=new ArrayList<>();
	/**
	 * Slot of the thumbnail last tapped, read by the delete dialog; stays -1 until a thumbnail is
	 * tapped.
	 */
	private int indexes=-1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// init must load orderLists and the request queue before initUI and the two loaders use
		// them, and initUI must create the adapters and bind the labels before any response can
		// write to them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myorder_info_data_line);
		init();//初始化成员变量，接受链接
		initUI();//初始化组件
		nh_account_detail();
		isEvaluate();
	}
	/**
	 * 订单是否评价
	 */
	private void isEvaluate() {
		// An evaluated flag of "N" shows the evaluation form; any other value shows the
		// submitted-evaluation panel and fetches its content. The flag comes from the Intent, not
		// from the nh_account_detail response.
		if(orderLists.getEvaluated().equals("N")){
			layout_no_payment_success.setVisibility(View.GONE);
			layout_no_payment.setVisibility(View.VISIBLE);
		}else{
			layout_no_payment_success.setVisibility(View.VISIBLE);
			layout_no_payment.setVisibility(View.GONE);	
			check_order_evl(orderLists.getCo_nbr());
		
		}
		
	}
	/**
	 * 初始化成员变量
	 */
	private void init() {
		// The queue is created once here and reused by all three requests in this activity.
		queue = Volley.newRequestQueue(this);
		orderLists=(OrderListx) getIntent().getSerializableExtra("orderLists");

	}
	/**
	 * 线下订单
	 */
	private void nh_account_detail() {
		// Requests the order header and line items for orderLists' co_nbr. Only a body whose code
		// is "200" updates the views; other codes, unparseable JSON and network errors leave the
		// labels as laid out and show the user nothing.
		Map<String, String> params = new HashMap<String, String>();
		params.put("co_nbr",orderLists.getCo_nbr());
		String url= Constants.getURLencode("http://shop.example/uapi/v1/nh_account_detail.htm?mid=81617aZ6Ix", params);
		Log.e("url",url);
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.e("response",response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if(jsonObject.optString("code").equals("200")){
						String datas=jsonObject.optString("data");
						Gson gson=new Gson();
						data=gson.fromJson(datas, Data.class);
						// The status text is built from the Intent's status and evaluated values,
						// not from the response.
						tv_stert.setText(CommonUtil.getconsume(orderLists.getStatus(),orderLists.getEvaluated()));
						tv_co_nbr.setText("订单编号："+data.getOrder().getCo_nbr());
						tv_orese_data.setText("订单时间："+CommonUtil.timeStamp2Date(data.getOrder().getGmt_create(), ""));
						branch_name.setText("购买地点："+data.getOrder().getBranch_name());
						gmt_create.setText("购买时间："+CommonUtil.timeStamp2Date(data.getOrder().getGmt_create(), ""));
						// Items are appended to the list the adapter already holds, then the
						// adapter is told to redraw.
						tradeDetails.addAll(data.getTradeDetails());
						adapter.notifyDataSetChanged();
						// The count shown is the number of line items, not the sum of their
						// item_amount values.
						tv_orese_num.setText("共"+tradeDetails.size()+"件商品，实付金额：");
						// total_fee is divided by 100 before display, e.g. "1250" becomes 12.5,
						// which CommonUtil.getdoubleToString then formats.
						Double double1=Double.valueOf(data.getOrder().getTotal_fee())/100;
						total_fee.setText("￥"+CommonUtil.getdoubleToString(double1));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
			}

		}) {			
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> localHashMap = new HashMap<String, String>();
				// Attaches the cookie stored in shared preferences under
				// SharedPreferencesUtilsConstants.COOKIE.
				localHashMap.put("Cookie",SharedPreferencesUtils.getParam(getApplicationContext(),SharedPreferencesUtilsConstants.COOKIE,"").toString());
				return localHashMap;
			}
		};
		queue.add(stringRequest);
	}
	/**
	 * 初始化组件
	 */
	private void initUI(){
		// Binds views and wires listeners and adapters; it must run before the loaders, since
		// their callbacks write into these views and lists.
		title_name=(TextView) findViewById(R.id.title_name);
		title_name.setText(getResources().getString(R.string.title_order_inte_data));
		title_left=(ImageButton) findViewById(R.id.title_left);
		title_left.setOnClickListener(this);
		//查看订单
		select_order=(TextView) findViewById(R.id.select_order);
		/**
		 * 线下订单
		 */
		tv_stert=(TextView) findViewById(R.id.tv_stert);
		tv_co_nbr=(TextView) findViewById(R.id.tv_co_nbr);
		tv_orese_data=(TextView) findViewById(R.id.tv_orese_data);
		branch_name=(TextView) findViewById(R.id.branch_name);
		gmt_create=(TextView) findViewById(R.id.gmt_create);
		tv_orese_num=(TextView) findViewById(R.id.tv_orese_num);
		total_fee=(TextView) findViewById(R.id.total_fee);
		select_order=(TextView) findViewById(R.id.select_order);
		select_order=(TextView) findViewById(R.id.select_order);
		select_order=(TextView) findViewById(R.id.select_order);
		listview=(OnMeasureListView) findViewById(R.id.order_sub);
		adapter=new TradeDetailsAdapter(this,tradeDetails);
		listview.setAdapter(adapter);
		layout_bar_1=(LinearLayout) findViewById(R.id.layout_bar_1);
		layout_bar_2=(LinearLayout) findViewById(R.id.layout_bar_2);
		layout_bar_3=(LinearLayout) findViewById(R.id.layout_bar_3);
		// Insertion order defines the slot index: bar 1 is slot 0 and bar 3 is slot 2, matching
		// mImageViews below and the positions in mbitmap.
		mLinearLayouts.add(layout_bar_1);
		mLinearLayouts.add(layout_bar_2);
		mLinearLayouts.add(layout_bar_3);
		get_imag_t_f=(ImageView) findViewById(R.id.get_imag_t_f);
		imag_1=(SimpleDraweeView) findViewById(R.id.imag_1);
		imag_2=(SimpleDraweeView) findViewById(R.id.imag_2);
		imag_3=(SimpleDraweeView) findViewById(R.id.imag_3);
		mImageViews.add(imag_1);
		mImageViews.add(imag_2);
		mImageViews.add(imag_3);
		layout_no_payment_success=(LinearLayout) findViewById(R.id.layout_no_payment_success);
		layout_no_payment=(LinearLayout) findViewById(R.id.layout_no_payment);
		Layout_imag_1=(LinearLayout) findViewById(R.id.Layout_imag_1);
		Layout_imag_2=(RelativeLayout) findViewById(R.id.Layout_imag_2);
		Layout_imag_3=(RelativeLayout) findViewById(R.id.Layout_imag_3);
		Layout_imag_4=(RelativeLayout) findViewById(R.id.Layout_imag_4);
		// The camera tile and the three thumbnail tiles are all made the same square size.
		setLayoutWh(Layout_imag_1);
		setLayoutWh(Layout_imag_2);
		setLayoutWh(Layout_imag_3);
		setLayoutWh(Layout_imag_4);
		Layout_imag_1.setOnClickListener(this);
		Layout_imag_2.setOnClickListener(this);
		Layout_imag_3.setOnClickListener(this);
		Layout_imag_4.setOnClickListener(this);
		id_submit=(TextView) findViewById(R.id.id_submit);
		evaluate_title_name=(TextView) findViewById(R.id.evaluate_title_name);
		edit_evl_msg=(EditText) findViewById(R.id.edit_evl_msg);
		id_submit.setOnClickListener(this);
		evaluate_list=(OnMeasureListView) findViewById(R.id.evaluate_list);
		adapter_evaluate=new EvaluateAdapter(this, mEvaluate);
		evaluate_list.setAdapter(adapter_evaluate);

	}
	/**
	 * Sizes a view as a square a quarter of what is left of the screen width after 70 dp. For
	 * example, on a 1080 px screen where dip2px returns 210 for 70 dp, (1080 - 210) / 4 = 870 / 4
	 * = 217 px under integer division. The view must already have layout params.
	 */
	public void setLayoutWh(View layoutWh){
		WindowManager wm1= this.getWindowManager();  // 为获取屏幕宽、高 
		width1=wm1.getDefaultDisplay().getWidth();  // 手机屏幕的宽度  
		width1=(width1-CommonUtil.dip2px(this, 70))/4;
		ViewGroup.LayoutParams para1;
		para1 =layoutWh.getLayoutParams();  
		para1.height=width1;
		para1.width=width1;
		layoutWh.setLayoutParams(para1);
	}
	@Override
	public void onPause() {
		super.onPause();
		// Reports the activity's pause to Umeng analytics, paired with the resume call below.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);	
	}
	@Override
	public void onClick(View v) {
		// Handles the back button, the camera tile, the three thumbnails, the submit button and
		// the two buttons inside the image dialog, all registered with this activity as listener.
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.Layout_imag_1:
			// With three URLs already collected no capture starts, which keeps every later slot
			// index in the range 0 to 2.
			if(mbitmap.size()<3){
			UploadImageUtil.initSnapPhoto(this, UploadImageUtil.BYCAMERA);
			}
			break;
		case R.id.Layout_imag_2:
			// A thumbnail opens the dialog only when its slot holds an upload; indexes is set even
			// when it does not.
			indexes=0;
			if(isClick(indexes)){				
				showMyDialog();
			}
			break;
		case R.id.Layout_imag_3:
			indexes=1;
			if(isClick(indexes)){				
				showMyDialog();
			}
			break;
		case R.id.Layout_imag_4:
			indexes=2;
			if(isClick(indexes)){				
				showMyDialog();
			}
			break;
		case R.id.id_submit:
			// Empty text stops here with a toast; photos are optional.
			String edit_evl_msgs=edit_evl_msg.getText().toString();
			if(edit_evl_msgs.equals("")){
				CommonUtil.toast(this, "请告知我们您的此次购物体验,谢谢~");
				return;
			}
			String image_url="";
			// Each URL is encoded with the one-argument URLEncoder.encode, which uses the platform
			// default charset, and appended as its own image_url parameter, because the params map
			// in goods_praise can hold each key only once. Two uploads give
			// "&image_url=<first>&image_url=<second>".
			for(int i=0;i<mbitmap.size();i++){
				image_url=image_url+"&image_url="+URLEncoder.encode(mbitmap.get(i));
			}
			goods_praise(orderLists.getCo_nbr(), image_url, edit_evl_msgs);
			break;
		case R.id.dialog_iamg_desmi:
			dialog1.dismiss();
			break;
		case R.id.dialog_iamg_del:
			// delImagView clears the thumbnails while mbitmap still has its old size, so the slot
			// that ends up empty is cleared too; then the URL at indexes is removed and
			// setImagView redraws the rest from slot 0. With three images and slot 0 deleted, all
			// three thumbnails are cleared, slots 0 and 1 show the former second and third URLs,
			// and slot 2 stays empty.
			delImagView();
			mbitmap.remove(indexes);
			setImagView();
			dialog1.dismiss();
			break;
		default:
			break;
		}
	}
	/**
	 * 显示dialog
	 */
	private void showMyDialog() {
		// Builds a new dialog each time showing the image of slot indexes, with delete and close
		// buttons routed back to onClick. The dialog and its image are made square at the screen
		// width minus 40 dp; on a 1080 px screen where dip2px gives 120, that is 960 px. Callers
		// check isClick first so that indexes is within mbitmap.
		dialog1=new CustomDialog(this, R.layout.layout_dialog6, R.style.Theme_dialog);
		dialog_iamg=(CycleImageView) dialog1.findViewById(R.id.dialog_iamg);
		dialog_iamg_del=(ImageView) dialog1.findViewById(R.id.dialog_iamg_del);
		dialog_iamg_desmi=(ImageView) dialog1.findViewById(R.id.dialog_iamg_desmi);
		dialog_iamg_del.setOnClickListener(this);
		dialog_iamg_desmi.setOnClickListener(this);
		RelativeLayout layout=(RelativeLayout) dialog1.findViewById(R.id.dialog_layout);
		WindowManager wm1= this.getWindowManager();  // 为获取屏幕宽、高 
		width1=wm1.getDefaultDisplay().getWidth();  // 手机屏幕的宽度  
		width1=width1-CommonUtil.dip2px(this, 40);
		ViewGroup.LayoutParams para1;
		para1 =layout.getLayoutParams();  
		para1.height=width1;
		para1.width=width1;
		layout.setLayoutParams(para1);

		ViewGroup.LayoutParams para2;
		para2 =dialog_iamg.getLayoutParams();  
		para2.height=width1;
		para2.width=width1;
		dialog_iamg.setLayoutParams(para2);

		dialog_iamg.setImageURI(Uri.parse(mbitmap.get(indexes)));
		dialog1.show();
	}

	/**
	 * True only when slot index holds an upload, that is when mbitmap has more than index entries;
	 * with two URLs, indexes 0 and 1 give true and 2 gives false. Indexes outside 0 to 2 always
	 * give false.
	 */
	private boolean isClick(int index) {
		return ((index==0&&mbitmap.size()>0))
				||(index==1&&mbitmap.size()>1)
				||(index==2&&mbitmap.size()>2)?true:false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Camera result: use the image URI from the returned Intent when there is one, otherwise
		// keep the URI UploadImageUtil.origUri already holds, then start cropping it; the crop
		// comes back here with requestCode BYCROP.
		if (resultCode == Activity.RESULT_OK && requestCode == UploadImageUtil.BYCAMERA) {
			if (data != null) {
				// 得到图片的全路径
				Uri uri = data.getData();
				if (uri != null) {
					UploadImageUtil.origUri = uri;
				}
			}		
			UploadImageUtil.cameraCropImageUri(this,UploadImageUtil.origUri);
		}else if (resultCode == Activity.RESULT_OK && requestCode == UploadImageUtil.BYCROP) {
			// 取得裁剪后的图片
			UploadImageUtil.setCursorImageUrl(data, this);
			UploadFileUtil.zipFile(UploadImageUtil.protraitPath);
			UploadPresenter.httpForUploadImage(this, this);
		    setinstImagViewVisible(mbitmap.size(),true);
		}

	}
	/**
	 * 显示图片上传状态
	 */
	private void setinstImagViewVisible(int size, boolean b) {
		// Shows or hides the progress bar of slot size; size must be 0, 1 or 2, or get throws
		// IndexOutOfBoundsException. The camera guard in onClick keeps it in range when an upload
		// starts.
		LinearLayout linearLayout=mLinearLayouts.get(size);
		if(b){		
			linearLayout.setVisibility(View.VISIBLE);
		}else{
			linearLayout.setVisibility(View.GONE);
		}

	}
	/**
	 * 返回一个imagView
	 */
	private ImageView returnImag(int i){
		// Thumbnail view for slot i, 0 to 2.
		return mImageViews.get(i);

	}

	/**
	 * 显示已上传的图片
	 */
	private void setImagView(){		
		// Draws each collected URL into its slot in order; slots past the list size are left as
		// they are, which is why a deletion clears them first. With three images the camera icon
		// switches to get_imag_f, otherwise it shows get_imag_t.
		for(int i=0;i<mbitmap.size();i++ ){
			returnImag(i).setImageURI(Uri.parse(mbitmap.get(i)));    		
		}		
		if(mbitmap.size()==3){
			get_imag_t_f.setImageResource(R.drawable.get_imag_f);		
		}else{		
			get_imag_t_f.setImageResource(R.drawable.get_imag_t);		
		}	
	}
	/**
	 * Clears every thumbnail slot currently covered by mbitmap; it is called before a removal so
	 * the slot that becomes empty is cleared as well.
	 */
	private void delImagView(){		
		for(int i=0;i<mbitmap.size();i++ ){
			returnImag(i).setImageURI(Uri.parse(""));    		
		}		
	}

	/**
	 * The bar is hidden at mbitmap.size() before the URL is added, because that is the slot index
	 * used when the bar was shown; adding first would hide the next slot's bar instead.
	 */
	@Override
	public void uploadSuccess(String url) {
		setinstImagViewVisible(mbitmap.size(), false);
		mbitmap.add(url);
		setImagView();
	}

	/**
	 * Hides the same slot's bar; no URL is added, so the slot stays free for another attempt.
	 */
	@Override
	public void uploadFailed() {
		setinstImagViewVisible(mbitmap.size(), false);

	}
	/**
	 * 评价详情
	 */
	private void check_order_evl(String co_nbr){
		// Fetches the evaluations already stored for co_nbr and hands them to screenData. A
		// progress dialog is shown first and stopped on every path: success, an error code (its
		// data text shown as a toast), bad JSON and network error.
		Map<String, String> params = new HashMap<String, String>();
		params.put("co_nbr", co_nbr);
		String  url= Constants.getURLencode("http://shop.example/uapi/evaluate/check_nhaccount_evl.htm?mid=81617aZ6Ix", params);
		CommonUtil.startProgressDialog(this);
		final StringRequest stringRequest = new StringRequest(Request.Method.GET,url,new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {

				Log.e("response",response);
				try {
					JSONObject object=new JSONObject(response);
					String code=object.optString("code");
					String data=object.optString("data");
					if(code.equals("200")){			
						List<EvaluateData>mEvaluates=new ArrayList<>();			
						// On success data holds a JSON array; each element is mapped to an
						// EvaluateData by Gson.
						JSONArray array=new JSONArray(data);
						for(int i=0;i<array.length();i++){
							JSONObject object2=array.getJSONObject(i);
							Gson gson=new Gson();
							EvaluateData evaluate=new EvaluateData();
							evaluate=gson.fromJson(object2.toString(), EvaluateData.class);
							mEvaluates.add(evaluate);
						}
						screenData(mEvaluates);
						CommonUtil.stopProgressDialog();
					}else{
						CommonUtil.toast(getApplicationContext(),data);
						CommonUtil.stopProgressDialog();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					CommonUtil.stopProgressDialog();	
				}  
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				CommonUtil.toast(getApplicationContext(), "服务器错误,请稍后重试");		
				CommonUtil.stopProgressDialog();
			}
		}){        
			@Override  
			public Map<String, String> getHeaders() throws AuthFailureError {  
				HashMap<String, String> headers = new HashMap<String, String>();  
				// This request reads the cookie stored under the key "cookie".
				headers.put("Cookie",SharedPreferencesUtils.getParam(getApplicationContext(), "cookie", "").toString());  
				return headers;  
			}};
			queue.add(stringRequest);

	}
	/**
	 * 筛选评价
	 * @param mEvaluates
	 */
	private void screenData(List<EvaluateData> mEvaluates) {
		// Replaces the contents of mEvaluate with the entries whose evaluate type equals
		// "evaluate", dropping every other type, then sets the heading and redraws the list. The
		// heading becomes the thank-you text when both remark and content of mEvaluateData are
		// empty, otherwise the evaluation title.
		List<EvaluateData>mEvaluate_praise=new ArrayList<>();
		EvaluateData mEvaluateData=new EvaluateData();
		mEvaluate_praise.clear();
		mEvaluate.clear();
		for(EvaluateData evaluate:mEvaluates){
			if(evaluate.getEvaluate().getType().equals("evaluate")){			
				mEvaluate.add(evaluate);
			}
		}
		if(mEvaluateData.getEvaluate().getRemark().equals("")&&mEvaluateData.getEvaluate().getContent().equals("")){
			evaluate_title_name.setText("感谢您的购买，欢迎再次惠顾");
		}else{
			evaluate_title_name.setText("您对此次购物的评价");
		}
		adapter_evaluate.notifyDataSetChanged();
	}
	/**
	 * 评价商品
	 * @param co_nbr
	 */
	private void goods_praise(String co_nbr,String image_url,String evl_msg){
		// Submits the evaluation text and the image_url suffix for co_nbr. Only co_nbr and evl_msg
		// go through Constants.getURLencode; image_url is appended to the built URL as it is, so
		// its values must already be encoded, as onClick does. Codes other than "200" toast the
		// server's data text and keep the form open.
		Map<String, String> params = new HashMap<String, String>();
		params.put("co_nbr", co_nbr);
		params.put("evl_msg",evl_msg );
		String  url= Constants.getURLencode("http://shop.example/uapi/evaluate/nhaccount_evl.htm?mid=81617aZ6Ix",params);
		url=url+image_url;
		Log.e("url",url);
		CommonUtil.startProgressDialog(this);
		final StringRequest stringRequest = new StringRequest(Request.Method.GET,url,new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {

				try {
					JSONObject object=new JSONObject(response);
					String code=object.optString("code");
					String data=object.optString("data");
					if(code.equals("200")){
						if (ResultInterfaceUtils.mResultInterface != null) {
							ResultInterfaceUtils.mResultInterface.onResult(true);
						}
						// On success the listener in ResultInterfaceUtils, when one is set, is
						// told first; the caller can then recognise a completed evaluation by
						// result code 500 before the activity finishes.
						setResult(500, new Intent());
						finish();
						CommonUtil.stopProgressDialog();
					}else{
						Log.e("response",response);
						CommonUtil.toast(getApplicationContext(),data);
						CommonUtil.stopProgressDialog();

					}
				} catch (JSONException e) {
					e.printStackTrace();
					CommonUtil.stopProgressDialog();
				}  
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				CommonUtil.toast(getApplicationContext(), "服务器错误,请稍后重试");		
				CommonUtil.stopProgressDialog();
			}
		}){        
			@Override  
			public Map<String, String> getHeaders() throws AuthFailureError {  
				HashMap<String, String> headers = new HashMap<String, String>();  
				headers.put("Cookie",SharedPreferencesUtils.getParam(getApplicationContext(), "cookie", "").toString());  
				return headers;  
			}};
			queue.add(stringRequest);
	}
	/**
	 * 订单
	 */


	private class Order{
		/**
		 * Order header as Gson fills it from the "order" object by field name, so these names must
		 * match the JSON keys. total_fee is kept as a string and divided by 100 when displayed.
		 */
		private String evaluated;
		private String branch_name;
		private String co_id;
		private String co_nbr;
		private String gmt_create;
		private String gmt_pay_time;
		private String order_detail_type;
		private String pay_type;
		private String total_fee;

		public String getEvaluated() {
			return evaluated;
		}

		public void setEvaluated(String evaluated) {
			this.evaluated = evaluated;
		}

		public String getBranch_name() {
			return branch_name;
		}

		public void setBranch_name(String branch_name) {
			this.branch_name = branch_name;
		}
		public String getCo_id() {
			return co_id;
		}
		public void setCo_id(String co_id) {
			this.co_id = co_id;
		}
		public String getCo_nbr() {
			return co_nbr;
		}
		public void setCo_nbr(String co_nbr) {
			this.co_nbr = co_nbr;
		}
		public String getGmt_create() {
			return gmt_create;
		}
		public void setGmt_create(String gmt_create) {
			this.gmt_create = gmt_create;
		}
		public String getGmt_pay_time() {
			return gmt_pay_time;
		}
		public void setGmt_pay_time(String gmt_pay_time) {
			this.gmt_pay_time = gmt_pay_time;
		}
		public String getOrder_detail_type() {
			return order_detail_type;
		}
		public void setOrder_detail_type(String order_detail_type) {
			this.order_detail_type = order_detail_type;
		}
		public String getPay_type() {
			return pay_type;
		}
		public void setPay_type(String pay_type) {
			this.pay_type = pay_type;
		}
		public String getTotal_fee() {
			return total_fee;
		}
		public void setTotal_fee(String total_fee) {
			this.total_fee = total_fee;
		}
	}
	/**
	 * TradeDetails对象
	 *
	 */
	public class TradeDetails{

		/**
		 * One line item of the order, filled by Gson from the tradeDetails array and rendered by
		 * TradeDetailsAdapter; every value is kept as a string.
		 */
		private String item_amount;
		private String item_money;
		private String item_name;
		private String item_price;
		public 	String getItem_amount() {
			return item_amount;
		}
		public void setItem_amount(String item_amount) {
			this.item_amount = item_amount;
		}
		public String getItem_money() {
			return item_money;
		}
		public void setItem_money(String item_money) {
			this.item_money = item_money;
		}
		public String getItem_name() {
			return item_name;
		}
		public void setItem_name(String item_name) {
			this.item_name = item_name;
		}
		public String getItem_price() {
			return item_price;
		}
		public void setItem_price(String item_price) {
			this.item_price = item_price;
		}


	}
	/**
	 * data对象
	 */
	private class Data{
		
		/**
		 * Root of the nh_account_detail "data" object: the order header and its line items. Gson
		 * fills these fields by name, so renaming them breaks parsing.
		 */
		private Order order;
		private List<TradeDetails>tradeDetails;
		public void setOrder(Order order) {
			this.order = order;
		}
		public  Order getOrder() {
			return order;
		}
		public void setTradeDetails(List<TradeDetails>tradeDetails) {
			this.tradeDetails = tradeDetails;
		}
		public List<TradeDetails> getTradeDetails() {
			return tradeDetails;
		}

	}
}
