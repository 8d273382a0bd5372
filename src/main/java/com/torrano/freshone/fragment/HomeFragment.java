/*
 * Drives the app's home screen. On creation it registers for network and item-count callbacks,
 * then fetches merchant info over Volley to fill a rotating ad banner. Once the view exists it
 * wires the title bar, four shortcut tiles, an eight-entry menu grid and a JavaScript-enabled
 * WebView, whose page depends on whether WelcomeActivity.storeData is set. Page scripts call back
 * through static JavaScriptObject hooks, either opening a URL in HomeWebViewActivity or switching
 * the host's tab through openTab. A progress dialog started before the first load closes when the
 * page reports full progress.
 */
package com.torrano.freshone.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.umeng.analytics.MobclickAgent;
import com.torrano.freshone.ActivationQrcodeCardActivity;
import com.torrano.freshone.AddressActivity;
import com.torrano.freshone.BarCodeQueryActivity;
import com.torrano.freshone.BindVIPActivity;
import com.torrano.freshone.ConsumeQrcodeCardActivity;
import com.torrano.freshone.HomeGruopWebViewActivity;
import com.torrano.freshone.HomeWebViewActivity;
import com.torrano.freshone.OnlineCardBasicInformationCodeActivity;
import com.torrano.freshone.OrderDeliveryActivity;
import com.torrano.freshone.PhoneMeActivity;
import com.torrano.freshone.R;
import com.torrano.freshone.StoreActivity;
import com.torrano.freshone.SystemMessgeActivity;
import com.torrano.freshone.activity.MainActivity;
import com.torrano.freshone.activity.WelcomeActivity;
import com.torrano.freshone.adapter.HomeMenuAdapter;
import com.torrano.freshone.adapter.ShowViewAdapter;
import com.torrano.freshone.broadcastreceiver.MyReceiver;
import com.torrano.freshone.broadcastreceiver.NetUtil;
import com.torrano.freshone.ens.Country;
import com.torrano.freshone.ens.MerAds;
import com.torrano.freshone.ens.MerInfo;
import com.torrano.freshone.interfaces.IGititemAmount;
import com.torrano.freshone.js.JavaScriptHandlers;
import com.torrano.freshone.js.JavaScriptIntentInterface;
import com.torrano.freshone.js.JavaScriptInterface;
import com.torrano.freshone.js.JavaScriptObject;
import com.torrano.freshone.login.LoginUtils;
import com.torrano.freshone.presenter.PAmount;
import com.torrano.freshone.utils.CommonUtil;
import com.torrano.freshone.utils.SharedPreferencesUtils;
import com.torrano.freshone.utils.SharedPreferencesUtilsConstants;
import com.torrano.freshone.utils.SystemMessgeAddDelutils;
import com.torrano.freshone.view.CustomDialog;
import com.torrano.freshone.view.ListviewPopupWindow;
import com.torrano.freshone.view.OnMeasureGridView;
import com.torrano.freshone.view.ShowView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
@SuppressLint("JavascriptInterface")
public class HomeFragment extends Fragment implements View.OnClickListener,MyReceiver.netEventHandler,IGititemAmount {
     
	/**
	 * layout_null_intner is the no-network panel that replaces home_sv. onNetChange and the retry
	 * click always toggle the two together, so exactly one of them is visible.
	 */
	private LinearLayout lauouy,layout_null_intner,layout_home_phone,layout_home_sqcode,layout_home_pay;
	private ScrollView home_sv;
	private FrameLayout layout_home_message;
	private	TextView layout_null_intntre_but;
	private WebView mWebView;
	private ImageButton title_left;
	private TextView title_name;
	private ImageView title_right;
	/**
	 * Filled in onCreate with three Country entries, each carrying only a name.
	 */
	private List<Country> incotermList=new ArrayList<Country>();
	private PullToRefreshWebView home_wb;
	private String url="";
	/**
	 * Static. Httpqueue's response writes to the banner through this field, so it relies on
	 * onViewCreated having assigned it first.
	 */
	public static ShowView showview;
	private ShowViewAdapter myAdapter;
	private List<View> imagePageViews=new ArrayList<View>();
	RequestQueue queue;
	/**
	 * Static unread-message badge, filled by SystemMessgeAddDelutils.site_mail_num in
	 * onViewCreated and again in onResume after a visit to the message screen.
	 */
	public static TextView  title_right_num;
	private OnMeasureGridView menu_gv;
	/**
	 * Static host callback, set through setmSlaselTabButton. openTab calls it after writing
	 * MainActivity.TEB_NUM, so it must be set before a page script asks for a tab.
	 */
	public static SlaselTabButton mSlaselTabButton;
	 private HomeMenuAdapter adapter;
	 private ListviewPopupWindow popupWindow;
	 /**
	  * Menu labels, index-parallel to imgs; a grid position picks both the label and icon here and
	  * the case in MyOnItemClickListener.
	  */
	 String []data={  "集点兑换", 
			 "预售",
			 "团购",
			 "自提订单",
			 "分享有礼",
			 "门店查询",
			 "订购地址",
			 "配送订单"};
	 int []imgs={
			 R.drawable.icon_home_spot_exchange,
			 R.drawable.icon_home_sale,
			 R.drawable.icon_home_group,
			 R.drawable.icon_home_self_order,
			 R.drawable.icon_home_sharing_ceremony,
			 R.drawable.icon_home_store,
			 R.drawable.icon_home_address,
			 R.drawable.icon_home_delivery_order
	 };
	 /**
	  * Screen width in pixels, read once in onCreate.
	  */
	 int width1 = 0;

	 /**
	  * Lets the host switch tabs; openTab sets MainActivity.TEB_NUM first so the host knows which
	  * tab to show.
	  */
	 public interface  SlaselTabButton{
		 public void slaselTab();
	 }
	public static void setmSlaselTabButton(SlaselTabButton mSlaselTabButton) {
		HomeFragment.mSlaselTabButton = mSlaselTabButton;
	}
	
	/**
	 * 网络监听的实现 
	 */
	@Override
	public void onNetChange() 
	{
		Log.e("home", "home");
		// A state of 0 is the no-network case. On any other state the panel hides and the WebView
		// reloads, but the banner is not refetched; only the retry click in onClick does that.
		int netWorkState = NetUtil.getNetworkState(getActivity());
		if (netWorkState == 0)
		{
			layout_null_intner.setVisibility(View.VISIBLE);
			home_sv.setVisibility(View.GONE);
		}else {
			layout_null_intner.setVisibility(View.GONE);
			home_sv.setVisibility(View.VISIBLE);
			mWebView.reload();
		}
		
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both registrations are static. The MyReceiver entry is removed in onDestroy, so the
		// receiver stops calling into a destroyed fragment.
		PAmount.setmIGititemAmount(this) ;
		MyReceiver.mListeners.add(this);
		// The queue must exist before Httpqueue runs at the end of onCreate, which adds its
		// request to it.
		queue = Volley.newRequestQueue(getActivity());	
	    WindowManager wm1 = getActivity().getWindowManager();
	    width1 = wm1.getDefaultDisplay().getWidth();
		for (int i = 0; i < 3; i++) {
			Country country=new Country();
			if(i==0){
				country.setName("联系客服");
			}else if(i==1){
				country.setName("物流售后");
			}else if(i==2){
				country.setName("企业合作");
			}
			incotermList.add(country);
		}
		 Httpqueue();
	}
    /**
     * Fetches merchant info and rebuilds the banner. The response's "data" field is read as a
     * string, Gson maps it to MerInfo, and each ad image becomes one Fresco view. Failed requests
     * reach an empty error listener, so the banner keeps whatever it showed before.
     */
    private  void Httpqueue( ){
		url="http://t.shopapi.example/api/v1/merchant/mer_info.htm?mid=YOUR_MERCHANT_ID";
		StringRequest product_request = new StringRequest(Request.Method.GET, url,  
                new Response.Listener<String>() {  
                    @Override  
                    public void onResponse(String response) { 
                        try {  
                            String body = new JSONObject(response).optString("data");  
							Gson gson=new Gson();
							MerInfo newsBean=new MerInfo();
							newsBean=gson.fromJson(body, MerInfo.class);
							// If Gson yields no object, the banner is left untouched.
							if (newsBean == null) return;
							// Clearing first means a second call from the retry click replaces the
							// pages instead of appending duplicates. With no ads, the banner
							// restarts with an empty page list.
							imagePageViews.clear();
							if (newsBean.getMer_ads() != null) {
								for(int i=0;i<newsBean.getMer_ads().size();i++){
									SimpleDraweeView imageView = new SimpleDraweeView(getActivity());
									imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
									// Each list element is cast to MerAds, and its image string is
									// parsed to a Uri for SimpleDraweeView to load.
									imageView.setImageURI(Uri.parse(((MerAds) newsBean.getMer_ads().get(i)).getImage()));
									imagePageViews.add(imageView);
								}
							}
							// Indicator drawables and the 2000 ms page interval are set before the
							// adapter is attached and the rotation is started.
							showview.setIndicator(R.drawable.indicator_unfocus, R.drawable.indicator_focus);
							showview.setDuration(2000);
							myAdapter = new ShowViewAdapter(getActivity(),
									imagePageViews,newsBean);
							showview.getViewPager().setAdapter(myAdapter);
							showview.startShow();
                        } catch (JSONException e) {  
                            e.printStackTrace();  
                        }                      
                    }  
                },   
                new Response.ErrorListener() {  
                    @Override  
                    public void onErrorResponse(VolleyError error) {  
                       
                    }  
                });  
          queue.add(product_request); 
  	}
    
    

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		 title_name = (TextView)view.findViewById(R.id.title_name);
		 title_left = (ImageButton) view.findViewById(R.id.title_left);
		 title_right_num=(TextView)view.findViewById(R.id.title_right_num);
		 // An instance is built with the activity before the static badge and mail-list calls;
		 // onResume repeats the same pair.
		 new SystemMessgeAddDelutils(getActivity());
		 SystemMessgeAddDelutils.site_mail_num(title_right_num);
		 SystemMessgeAddDelutils.site_mail_list();
		 title_left.setVisibility(view.INVISIBLE);
		 title_right = (ImageView)view.findViewById(R.id.title_right);
		 title_name.setText(getResources().getString(R.string.app_name));
		 title_right.setOnClickListener(this);
		 layout_null_intner=(LinearLayout)view.findViewById(R.id.layout_null_intner);
		 lauouy=(LinearLayout)view.findViewById(R.id.lauouy);
		 home_sv=(ScrollView)view.findViewById(R.id.home_sv);
		 layout_null_intntre_but=(TextView)view.findViewById(R.id.layout_null_intntre_but);
		 layout_null_intntre_but.setOnClickListener(this);
		 layout_null_intner.setOnClickListener(this);
		 lauouy.setOnClickListener(this);
		 layout_home_phone=(LinearLayout)view.findViewById(R.id.layout_home_phone);
		 layout_home_sqcode=(LinearLayout)view.findViewById(R.id.layout_home_sqcode);
		 layout_home_pay=(LinearLayout)view.findViewById(R.id.layout_home_pay);
		 layout_home_message=(FrameLayout)view.findViewById(R.id.layout_home_message);
		 layout_home_phone.setOnClickListener(this);
		 layout_home_sqcode.setOnClickListener(this);
		 layout_home_pay.setOnClickListener(this);
		 layout_home_message.setOnClickListener(this);
		 showview = (ShowView)view.findViewById(R.id.showview);
		// The banner's height is a third of the screen height; for example, a screen 1920 pixels
		// tall gives a banner 640 pixels tall.
		CommonUtil.setLayoutWh(showview, -1,CommonUtil.getScreenHeight(getActivity())/3);
		  menu_gv=(OnMeasureGridView)view.findViewById(R.id.menu_gv);
           adapter=new HomeMenuAdapter( getActivity(), imgs,data);
           menu_gv.setAdapter(adapter);
           menu_gv.setOnItemClickListener(new MyOnItemClickListener());
		    mWebView = (WebView) view.findViewById(R.id.home_web);
	        mWebView.getSettings().setJavaScriptEnabled(true);  
	        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
	        // Page scripts reach JavaScriptObject under the name AJSO.
	        mWebView.addJavascriptInterface(new JavaScriptObject(getActivity()), "AJSO");
	        // Stopped by WebChromeClients once progress reaches 100, so the dialog covers the
	        // first page load.
	        CommonUtil.startProgressDialog(getActivity());
	        mWebView.setWebViewClient(new MyWebViewClient());
	        mWebView.setWebChromeClient(new WebChromeClients());
	     
	        if(WelcomeActivity.storeData==null)
	        	mWebView.loadUrl("http://www.contentsite.example/cms/apphome4ai.html"); 
	        else
	        	mWebView.loadUrl("http://www.contentsite.example/cms/apphome5.html");
	        // geturl opens the given URL in HomeWebViewActivity, passed as the "url" extra.
	        JavaScriptObject.setInshi(new JavaScriptInterface() {  
	                public void geturl(String url){ 
	                
	                	Intent mIntent=new Intent(getActivity(), HomeWebViewActivity.class);
	                	mIntent.putExtra("url", url);
	                	startActivity(mIntent);
		               
	                }  
	            });
	        // A static hook, so whichever object set it last receives isHome; onResume sets it
	        // again so it points back at this fragment after other screens run.
	        JavaScriptObject.setintent(new JavaScriptIntentInterface()
	        {
 	         
				@Override
				public void isHome(int pos)
				{
					openTab(pos);
				}
	          
			});
	}

	/**
	 * Set when the message screen is opened from the title icon or the message tile; the next
	 * onResume refreshes the unread badge once and clears it.
	 */
	boolean isnum=false;
	@Override
	public void onResume() 
	{
		super.onResume();
		// Paired with onPageEnd in onPause under the same page name, so analytics times each
		// visible stretch.
		MobclickAgent.onPageStart("MainActivity");
		Log.e("onResume", "onResume(home)");
		if (isnum) {
			isnum=false;
			new SystemMessgeAddDelutils(getActivity());
			SystemMessgeAddDelutils.site_mail_num(title_right_num);
		}
		JavaScriptObject.setintent(new JavaScriptIntentInterface()
        {
	         
			@Override
			public void isHome(int pos)
			{
				openTab(pos);
			}
          
		});
		// Installed again on every resume, after the isHome hook has been reset.
		JavaScriptHandlers.install(getActivity(), mWebView, null);
	}

	/**
	 * goSpPage and goodsLink of the home page: shopping (1) opens the choose tab through slaselTab;
	 * in the main shell the others go through TEB_NUM, where goSpPage's me (3) is tab 4.
	 */
	private void openTab(int pos) {
		// Traces: pos 1, or any pos when the host is not MainActivity, stores pos as is and calls
		// slaselTab. Inside MainActivity, pos 3 becomes tab 4, while 0 and 2 pass unchanged; a
		// negative pos does nothing. slasel is posted with runOnUiThread so it runs on the main
		// thread whatever thread calls isHome.
		if (pos == 1 || !(getActivity() instanceof MainActivity)) {
			MainActivity.TEB_NUM = pos;
			mSlaselTabButton.slaselTab();
		} else if (pos >= 0) {
			MainActivity.TEB_NUM = pos == 3 ? 4 : pos;
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					((MainActivity) getActivity()).slasel();
				}
			});
		}
	}
	
	@Override
	public void onDestroy() {
		// Removed before super so the static list drops this fragment as it goes away.
		MyReceiver.mListeners.remove(this);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	      MobclickAgent.onPageEnd("MainActivity"); 
	}
	@Override
	public  View onCreateView(LayoutInflater inflater, ViewGroup container,
           Bundle savedInstanceState) 
	{
		
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view=inflater.inflate(R.layout.fragment_home, container, false);
		return view;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The title icon and the message tile both open the message screen and flag the badge for
		// a refresh on return.
		case R.id.title_right:
			isnum=true;
		Intent mIntent1=new Intent(getActivity(),SystemMessgeActivity.class);
		startActivity(mIntent1);
		break;
		case R.id.layout_home_phone:
			startActivity(new Intent(getActivity(),PhoneMeActivity.class));
			break;
		case R.id.layout_home_sqcode:
			startActivity(new Intent(getActivity(),BarCodeQueryActivity.class));
			break;
		case R.id.layout_home_pay:
					startActvitiyPay();
			break;
		case R.id.layout_home_message:
			isnum=true;
			Intent mIntent2=new Intent(getActivity(),SystemMessgeActivity.class);
			startActivity(mIntent2);
			break;
		// Retry re-checks the network. When it is back, the content reappears and Httpqueue
		// refetches the banner; the WebView is not reloaded here, unlike onNetChange. Control then
		// falls into default, which only breaks.
		case R.id.layout_null_intner:
		case R.id.layout_null_intntre_but:
			int netWorkState = NetUtil.getNetworkState(getActivity());
			if (netWorkState == 0)
			{
				layout_null_intner.setVisibility(View.VISIBLE);
				home_sv.setVisibility(View.GONE);
			}else {
				layout_null_intner.setVisibility(View.GONE);
				home_sv.setVisibility(View.VISIBLE);
				Httpqueue();
			}
		default:
			break;
		}


	}

	/**判断是否已有会员卡，来确定跳转至哪一个界面*/
	private void startActvitiyPay(){
		// Both values default to empty text when unset. Routing: anything other than "vip" (any
		// case) shows the bind-card dialog. A VIP whose account flag is "1" gets the online card
		// screen. Otherwise an ELECTRONIC_CARD storage opens the consume QR screen, and any other
		// storage opens activation, passing the stored printed card number.
		String isvip=SharedPreferencesUtils.getParam(getActivity(),SharedPreferencesUtilsConstants.VIP_TYPE_VIP, "").toString();
		String card_storage=SharedPreferencesUtils.getParam(getActivity(),SharedPreferencesUtilsConstants.VIP_CARD_STORAGE,"").toString();
		if(isvip.equalsIgnoreCase("vip")){
			if(SharedPreferencesUtils.getParam(getActivity(),SharedPreferencesUtilsConstants.FRESHOENACCOUNT,"").toString().equals("1")){
				startActivity(new Intent(getActivity(),OnlineCardBasicInformationCodeActivity.class));
				return;
			}
			if(card_storage.equals("ELECTRONIC_CARD")){
			 	Intent intent=new Intent(getActivity(),ConsumeQrcodeCardActivity.class);
			 	startActivity(intent);
			 	return;
			}else{
				Intent intent=new Intent(getActivity(),ActivationQrcodeCardActivity.class);
				intent.putExtra("card_printed_num", SharedPreferencesUtils.getParam(getActivity(), SharedPreferencesUtilsConstants.CARD_PRONTED, "").toString());
			 	startActivity(intent);
			}
		}
		else{
			actionPhone();
		}
		
	}
	/**
	 * Positions follow the order of data and imgs. Cases 0 to 3 open HomeGruopWebViewActivity with
	 * "url" and "title" extras; any position past 7 does nothing.
	 */
	private   class MyOnItemClickListener implements AdapterView.OnItemClickListener
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		{
			  Intent mIntent;
	    	  switch (position) 
	    	  {
				case 0:
					mIntent=new Intent(getActivity(),HomeGruopWebViewActivity.class);
					mIntent.putExtra("url", "http://t.shopapi.example/app_YOUR_MERCHANT_ID/point_list.html");
					mIntent.putExtra("title", "集点兑换");
					startActivity(mIntent);
				
					
					break;
				case 1:
					mIntent=new Intent(getActivity(),HomeGruopWebViewActivity.class);
					mIntent.putExtra("url", "http://t.shopapi.example/app_YOUR_MERCHANT_ID/foretaste.html");
					mIntent.putExtra("title", "试吃预售");
					startActivity(mIntent);
					
					
					break;
				case 2:
					mIntent=new Intent(getActivity(),HomeGruopWebViewActivity.class);
					mIntent.putExtra("url", "http://t.shopapi.example/app_YOUR_MERCHANT_ID/index.html");
					mIntent.putExtra("title", "专享团购");
					startActivity(mIntent);
				
					break;
				case 3:
					mIntent=new Intent(getActivity(),HomeGruopWebViewActivity.class);
					mIntent.putExtra("url", "http://t.shopapi.example/app_YOUR_MERCHANT_ID/orders.html");
					mIntent.putExtra("title", "自提订单");
					startActivity(mIntent);
					
					
					break;
				case 4:
					// Before opening the share page, fresh counts are requested through LoginUtils
					// and the share badge is reset to 0.
					LoginUtils.init(getActivity());
					LoginUtils.getitem_amount(1);
					adapter.setFinsItem_1(0);
					mIntent=new Intent(getActivity(),HomeGruopWebViewActivity.class);
					mIntent.putExtra("url", "http://t.shopapi.example/app_YOUR_MERCHANT_ID/share_gift.html");
					mIntent.putExtra("title", "分享有礼");
					startActivity(mIntent);
				
					
					break;
				case 5:
					
					mIntent=new Intent(getActivity(),StoreActivity.class);		
					startActivity(mIntent);
					break;
				case 6:
			
					mIntent=new Intent(getActivity(),AddressActivity.class);
					startActivity(mIntent);
					// Set after AddressActivity is started; ChooseFragment1 reads this static
					// flag.
					ChooseFragment1.isaddress=true;
					break;
				case 7:
				
					mIntent=new Intent(getActivity(),OrderDeliveryActivity.class);
					startActivity(mIntent);
					break;
				

			}
		}
		
	}
	 
	
	public class MyWebViewClient extends WebViewClient {  
		  
		  
	    /**
	     * Returning true in both branches keeps WebView from loading anything by itself: a
	     * same-host link is loaded here explicitly, and any other host is handed to the system
	     * through ACTION_VIEW.
	     */
	    @Override  
	    public boolean shouldOverrideUrlLoading(WebView view,  
	            String url) {  
	        // A link to another site opens in the browser, away from the page bridge (AJSO).
	        if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(view.getUrl()).getHost())) {
	            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	            return true;
	        }
	        view.loadUrl(url);  
	        return true;  
	    }  
	      
	        /**
	         * The page-start, page-finish and error overrides only pass through to WebViewClient.
	         */
	        @Override  
	        public void onPageStarted(WebView view, String url,  
	                        Bitmap favicon)  
	        {  
	                super.onPageStarted(view, url, favicon);  
	        }  
	  
	        @Override  
	        public void onPageFinished(WebView view, String url)  
	        {  
	                super.onPageFinished(view, url);  
	        }  
	          
	        public void onReceivedError(WebView view,   
	                int errorCode, String description, String failingUrl)  
	        {  
	                super.onReceivedError(view, errorCode, description, failingUrl);  
	        }  
	          
	}
	

	/**
	 * 页面加载完成时关闭进度框
	 */
	private class WebChromeClients extends WebChromeClient {
	    
	   
	    @Override
	    public void onProgressChanged(WebView view, int newProgress) {
	        // Closes the dialog opened in onViewCreated when a load completes.
	        if (newProgress == 100) {
	        	CommonUtil.stopProgressDialog();
	        }
	        super.onProgressChanged(view, newProgress);
	    }

}
	/**
	 *   提示去绑定会员卡
	 *    
	 */
	 private void actionPhone()
	 {
			// The confirm button opens BindVIPActivity and then dismisses; cancel only dismisses.
			// The dialog's views are looked up after show().
			final CustomDialog dialog1 = new CustomDialog(getActivity(),R.layout.layout_dialog1, R.style.Theme_dialog);
			dialog1.show();
			TextView dialog_cancel = (TextView) dialog1.findViewById(R.id.dialog_cancel);
			TextView dialog_dial = (TextView) dialog1.findViewById(R.id.dialog_dial);
			TextView layout_dialog_content=(TextView)dialog1.findViewById(R.id.layout_dialog_content);
			layout_dialog_content.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
			layout_dialog_content.setText("您还没有绑定会员卡,是否立即去绑定?");
			dialog_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog1.dismiss();
				}
			});
			dialog_dial.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(getActivity(),BindVIPActivity.class));
					dialog1.dismiss();
				}
			});
	 }

	@Override
	public void getItemAmount(String self_order, String sha)
	{
		// Integer.parseInt throws NumberFormatException on null or non-numeric text; "3" becomes
		// 3. sha feeds setFinsItem_1, the same badge that menu case 4 resets to 0, and self_order
		// feeds setOrderItem_4. adapter is created in onViewCreated, so this relies on the view
		// existing.
		int int_self_order= Integer.parseInt(self_order);
		int int_sha= Integer.parseInt(sha);
		adapter.setFinsItem_1(int_sha);
		adapter.setOrderItem_4(int_self_order);
	}
}
