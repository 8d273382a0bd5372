/*
 * Runs the member tab: it fetches the user's profile from me.htm and a claimable-award list, then
 * draws a header and a menu grid. Requests start from onViewCreated, from onResume, from network
 * changes and from the retry layout, and each sends the stored cookie. The profile response saves
 * the member type, the card-in-production flag and the card fields to SharedPreferences, which
 * onClick reads later to choose a card screen. The award response counts awards with canGet "Y"
 * and puts that count on grid slot 1 and on the bottom-tab badge of MainActivity or
 * StoreMainActivity. ISYI decides whether the award list is fetched again, and each screen left
 * from here sets it back to true.
 */
package com.torrano.freshone.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.torrano.freshone.ActivationQrcodeCardActivity;
import com.torrano.freshone.AddressActivity;
import com.torrano.freshone.BindVIPActivity;
import com.torrano.freshone.BindVIPSActivity;
import com.torrano.freshone.CouponActivity;
import com.torrano.freshone.HomeGruopWebViewActivity;
import com.torrano.freshone.MyOrderoneActivity;
import com.torrano.freshone.NhechargeListActivity;
import com.torrano.freshone.OnlineCardBasicInformationActivity;
import com.torrano.freshone.OnlineCardBasicInformationCodeActivity;
import com.torrano.freshone.R;
import com.torrano.freshone.SetUpActivity;
import com.torrano.freshone.StoreActivity;
import com.torrano.freshone.VIPrightsActivity;
import com.torrano.freshone.VipRechargeActivity;
import com.torrano.freshone.activity.MainActivity;
import com.torrano.freshone.activity.StoreMainActivity;
import com.torrano.freshone.adapter.MeMenuAdapter;
import com.torrano.freshone.app.FreshoneApplication;
import com.torrano.freshone.broadcastreceiver.MyReceiver;
import com.torrano.freshone.broadcastreceiver.NetUtil;
import com.torrano.freshone.ens.Country;
import com.torrano.freshone.ens.Me_data;
import com.torrano.freshone.presenter.PMeMuneUtils;
import com.torrano.freshone.utils.CommonUtil;
import com.torrano.freshone.utils.CustomDialogUtils;
import com.torrano.freshone.utils.SharedPreferencesUtils;
import com.torrano.freshone.utils.SharedPreferencesUtilsConstants;
import com.torrano.freshone.view.CustomDialog;
import com.torrano.freshone.view.ListviewPopupWindow;
import com.torrano.freshone.view.OnMeasureGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment joins MyReceiver.mListeners in onCreate and leaves it in onDestroy, so
 * network-change events reach onNetChange only between those calls.
 */
public class MeFragment extends Fragment implements View.OnClickListener, MyReceiver.netEventHandler {
	private RequestQueue queue;
	private ListviewPopupWindow PopupWindow;
	private LinearLayout layout_main, layout_null_intner;
	private TextView title_name;
	private ImageView layout_is_null_no;
	private OnMeasureGridView menu_gv;
	private LinearLayout ib_bind;
	private ImageButton title_left;
	private ImageView title_right;

	/**
	 * Holds three entries built in onCreate; phoneme's popup lists them, and the tapped position
	 * picks the name given to actionPhone.
	 */
	private List<Country> incotermList = new ArrayList<Country>();

	private Class[] classs = { MyOrderoneActivity.class, CouponActivity.class, AddressActivity.class,
			StoreActivity.class, HomeGruopWebViewActivity.class, VIPrightsActivity.class };

	private MeMenuAdapter adapter;
	private String url = "";

	/**
	 * Replaced by a Gson parse of the profile's data on each code 200; its card is passed to
	 * BindVIPSActivity from onClick.
	 */
	private Me_data data2 = new Me_data();
	private TextView name;
	private ImageView ic_imag;
	private String type = "", isvip = "";

	/**
	 * Both card fields stay empty until a vip response without freshOneAccount fills them, and
	 * onClick opens a card screen only when both are non-empty, so a vip tap before then does
	 * nothing.
	 */
	private String card_printed_num = "", card_storage = "", freshOneAccount_type = "";
	/**
	 * Is -1 before the first code 200, then 1 if data has an achievementPoint key and 0 otherwise.
	 */
	private int achievementPoint = -1;
	/** The grid's badges: the award count from the award list. */
	private String[] menuNums = { "0", "0", "0", "0", "0", "0" };

	/**是否需要查询奖品列表*/
	private boolean ISYI = true;
	private boolean isVip_shoe = false;
	
	/**
	 * The parsed data of the last code 200; while it is null, grid slot 1 opens nothing for
	 * members.
	 */
	private JSONObject jsonObject2;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		isvip = SharedPreferencesUtils.getParam(getActivity(), "isVip", "").toString();
		// The queue must exist before onViewCreated, because detectionnetwork there already adds
		// requests to it.
		queue = Volley.newRequestQueue(getActivity());
		for (int i = 0; i < 3; i++) {
			Country country = new Country();
			if (i == 0) {
				country.setName("联系客服");
			} else if (i == 1) {
				country.setName("物流售后");
			} else if (i == 2) {
				country.setName("企业合作");
			}
			incotermList.add(country);
		}
		MyReceiver.mListeners.add(this);
	}

	/**检测网络*/
	private void detectionnetwork() {
		// A network state of 0 shows the retry layout and sends no request; any other value hides
		// that layout and fetches.
		if(NetUtil.getNetworkState(getActivity()) == 0){
			layout_null_intner.setVisibility(View.VISIBLE);
		}else {
			layout_null_intner.setVisibility(View.GONE);
			getmeinfo();
			if(ISYI){
				getAchievement_award_list();
			}
		}
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		title_name = (TextView) view.findViewById(R.id.title_name);
		title_name.setText(getResources().getString(R.string.main_tab_me));
		title_left = (ImageButton) view.findViewById(R.id.title_left);
		layout_null_intner = (LinearLayout) view.findViewById(R.id.layout_null_intner);
		layout_null_intner.setOnClickListener(this);
		layout_main = (LinearLayout) view.findViewById(R.id.layout_main);
		layout_main.setOnClickListener(this);
		// Volley answers on the main thread after this method returns, so the views and adapter
		// assigned below are set before the callbacks use them.
		detectionnetwork();
		ib_bind = (LinearLayout) view.findViewById(R.id.ib_bind);
		name = (TextView) view.findViewById(R.id.name);
		ic_imag = (ImageView) view.findViewById(R.id.ic_imag);
		layout_is_null_no = (ImageView) view.findViewById(R.id.layout_is_null_no);
		layout_is_null_no.setOnClickListener(this);
		title_left.setVisibility(View.INVISIBLE);
		title_right = (ImageView) view.findViewById(R.id.title_right);
		title_right.setImageDrawable(getResources().getDrawable(R.drawable.setup_ic));
		title_right.setOnClickListener(this);
		menu_gv = (OnMeasureGridView) view.findViewById(R.id.menu_gv);
		ib_bind.setOnClickListener(this);
		adapter = new MeMenuAdapter(getActivity());
		menu_gv.setAdapter(adapter);
		// The grid starts with all-zero badges until the award list answers.
		adapter.setData(PMeMuneUtils.ISVIP(getActivity()), new String[] { "0", "0", "0", "0", "0", "0" });
		// This listener is removed after most taps and attached again in onResume.
		menu_gv.setOnItemClickListener(new MyOnItemClickListener());
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with onPageStart in onResume under the same page name.
		MobclickAgent.onPageEnd("MainActivity");
	}

	@Override
	public void onDestroy() {
		// Removed here so that network broadcasts no longer reach a destroyed fragment.
		MyReceiver.mListeners.remove(this);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_me, container, false);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// There is no break here, so a tap on ib_bind runs the same routing as the header badge
		// below.
		case R.id.ib_bind:
			
		case R.id.layout_is_null_no:
			isVip_shoe = true;
			// Forces the award list to be fetched again when this screen resumes.
			ISYI = true;
			freshOneAccount_type = SharedPreferencesUtils.getParam(getActivity(), SharedPreferencesUtilsConstants.FRESHOENACCOUNT, "").toString();
			// The value "1" is written by getmeinfo when the profile has freshOneAccount, and that
			// case wins over the vip check.
			if (freshOneAccount_type.equals("1")) {
				startActivity(new Intent(getActivity(), OnlineCardBasicInformationCodeActivity.class));
			} else {
				if (SharedPreferencesUtils.getParam(getActivity(), SharedPreferencesUtilsConstants.VIP_TYPE_VIP, "").toString().equals("vip")) {
					if (!card_printed_num.equals("") && !card_storage.equals("")) {
						// The match ignores case, so "electronic_card" also opens BindVIPSActivity
						// with the card; any other storage value opens the QR activation screen
						// with the printed number.
						if (card_storage.equalsIgnoreCase("ELECTRONIC_CARD")) {
							intent = new Intent(getActivity(), BindVIPSActivity.class);
							intent.putExtra("data2", data2.getCard());
						} else {
							intent = new Intent(getActivity(), ActivationQrcodeCardActivity.class);
							intent.putExtra("card_printed_num", card_printed_num);
						}
						startActivity(intent);
					}
				} else {
					// Any saved type other than "vip" lands here, including the empty default
					// before the first profile response.
					startActivity(new Intent(getActivity(), VIPrightsActivity.class));
				}
			}
			break;

		case R.id.title_right:
			intent = new Intent(getActivity(), SetUpActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_null_intner:
			// Tapping the retry layout repeats the same check as a network broadcast.
			onNetChange();
			break;
		default:
			break;
		}
	}

	private void phoneme(View v) {
		// The popup hangs below v, and the tapped entry's name becomes the dialog title.
		PopupWindow = new ListviewPopupWindow(getActivity(), incotermList, R.id.title_right);
		PopupWindow.showAsDropDown(v);
		PopupWindow.setitemclicklistener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				actionPhone(incotermList.get(position).getName());
				PopupWindow.dismiss();
			}
		});
	}

	private void actionPhone(String name) {
		// Only the title depends on the chosen entry; the dial button always calls the same
		// number.
		final CustomDialog dialog1 = new CustomDialog(getActivity(), R.layout.layout_dialog, R.style.Theme_dialog);
		dialog1.show();
		TextView dialog_cancel = (TextView) dialog1.findViewById(R.id.dialog_cancel);
		TextView dialog_dial = (TextView) dialog1.findViewById(R.id.dialog_dial);
		TextView dialog_title = (TextView) dialog1.findViewById(R.id.dialog_title);
		dialog_title.setText(name);

		dialog_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog1.dismiss();
			}
		});

		dialog_dial.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {// 拨打电话
				Uri uri = Uri.parse("tel:4000-000-000");
				// ACTION_CALL dials without a confirm screen and needs the CALL_PHONE permission.
				startActivity(new Intent(Intent.ACTION_CALL, uri));
				dialog1.dismiss();
			}
		});
	}

	/**
	 * Maps a grid position to a screen, and most slots depend on PMeMuneUtils.ISVIP at the time of
	 * the tap.
	 */
	private class MyOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = null;
			switch (position) {
			case 0:
				if (PMeMuneUtils.ISVIP(getActivity())) {
					intent = new Intent(getActivity(), VIPrightsActivity.class);
				} else {
					intent = new Intent(getActivity(), BindVIPActivity.class);
					ISYI = true;
				}
				startActivity(intent);
				break;
			case 1:
				if (PMeMuneUtils.ISVIP(getActivity())) {
					if(jsonObject2 != null){
						// A freshOneAccount key means the card is still being made: the tap shows
						// a notice instead of a screen and attaches a fresh listener.
						if(jsonObject2.has("freshOneAccount")){
							CustomDialogUtils.showCustomDialog(getActivity(),
									"您的会员卡尚未制作完毕，请制卡完成后开启鲜成就", 3);
							menu_gv.setOnItemClickListener(new MyOnItemClickListener());
							break;
						}else{
										// Without that key, the web view opens with a fixed page
										// and title, and the award list is marked for a refetch.
										intent = new Intent(getActivity(), HomeGruopWebViewActivity.class);
										intent.putExtra("url", "http://t.shop.example/app_81617aZ6Ix/personal_app.html");
										intent.putExtra("title", "鲜成就");
										startActivity(intent);
										ISYI = true;
							}
					}
						
				} else {
					intent = new Intent(getActivity(), OnlineCardBasicInformationActivity.class);
					ISYI = true;
					startActivity(intent);
				}
				break;
			case 2:
				if (PMeMuneUtils.ISVIP(getActivity())) {
					// Both branches open the same coupon screen.
					intent = new Intent(getActivity(), CouponActivity.class);
				} else {
					intent = new Intent(getActivity(), CouponActivity.class);
				}
				startActivity(intent);
				break;
			case 3:
				if (PMeMuneUtils.ISVIP(getActivity())) {
					intent = new Intent(getActivity(), VipRechargeActivity.class);
				}
				startActivity(intent);
				break;
			case 4:
				if (PMeMuneUtils.ISVIP(getActivity())) {
					intent = new Intent(getActivity(), NhechargeListActivity.class);
				}
				startActivity(intent);
				break;
			case 5:
				if (PMeMuneUtils.ISVIP(getActivity())) {
					intent = new Intent(getActivity(), MyOrderoneActivity.class);
				}
				startActivity(intent);
				break;
			default:
				break;
			}
			// After any slot but 1, taps are ignored until onResume attaches a new listener; slot
			// 1 keeps its listener because it may only show a notice.
			if(position != 1){
				menu_gv.setOnItemClickListener(null);
			} 
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.e("onResume", "onResume(me)");
		MobclickAgent.onPageStart("MainActivity");
		// The profile is fetched on every resume, but the award list only while ISYI is true.
		getmeinfo();
		if(ISYI){
			getAchievement_award_list();
		}
		menu_gv.setOnItemClickListener(new MyOnItemClickListener());
	}

	private void getmeinfo() {
		url = "https://t.shop.example/uapi/v1/me.htm?mid=81617aZ6Ix";
		StringRequest request = new StringRequest(Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.e("response", response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					String code = jsonObject.optString("code");
					// The data string is parsed twice: by Gson into data2 for the card extra, and
					// as a JSONObject for key checks.
					if (code.equals("200")) {
						String data = jsonObject.optString("data");
						Gson gson = new Gson();
						layout_is_null_no.setVisibility(View.VISIBLE);
						data2 = gson.fromJson(data, Me_data.class);
						jsonObject2 = new JSONObject(data);
						String type = jsonObject2.optString("type");
						if(jsonObject2.has("achievementPoint")){
							achievementPoint = 1;
						}else{
							achievementPoint = 0;
						}
						// The type is saved before branching; onClick compares it with "vip".
						SharedPreferencesUtils.setParam(getActivity(), SharedPreferencesUtilsConstants.VIP_TYPE_VIP, type);
						// freshOneAccount wins over the type: the header shows card-in-production
						// text, and the balance is taken from totalRMB.
						if (jsonObject2.has("freshOneAccount")) {
							SharedPreferencesUtils.setParam(getActivity(), SharedPreferencesUtilsConstants.FRESHOENACCOUNT, "1");
							ic_imag.setVisibility(View.VISIBLE);
							name.setText("制卡中...");
							layout_is_null_no.setImageResource(R.drawable.me_title_vip_y);
							JSONObject object = new JSONObject(jsonObject2.optString("freshOneAccount"));
							FreshoneApplication.VIPYE = object.optString("totalRMB");
							isVipbing(2);
						} else {
							SharedPreferencesUtils.setParam(getActivity(), SharedPreferencesUtilsConstants.FRESHOENACCOUNT, "");
							// For vip, the storage and printed number are saved and kept in fields
							// for onClick, and the balance is taken from card_balance.
							if (type.equals("vip")) {
								JSONObject object1 = jsonObject2.optJSONObject("card");
								card_storage = object1.optString("card_storage");
								SharedPreferencesUtils.setParam(getActivity(), SharedPreferencesUtilsConstants.VIP_CARD_STORAGE, card_storage);
								card_printed_num = object1.optString("card_printed_num");
								SharedPreferencesUtils.setParam(getActivity(), SharedPreferencesUtilsConstants.CARD_PRONTED, card_printed_num);
								ic_imag.setVisibility(View.VISIBLE);
								name.setText(card_printed_num);
								FreshoneApplication.VIPYE = object1.optString("card_balance");
								layout_is_null_no.setImageResource(R.drawable.me_title_vip_y);
								isVipbing(2);
							} else {
								ic_imag.setVisibility(View.GONE);
								name.setText("会员权益");
								layout_is_null_no.setImageResource(R.drawable.me_title_vip_no);
								isVipbing(1);
							}
						}
					}else if(code.equals("402")){
						ic_imag.setVisibility(View.GONE);
						layout_is_null_no.setVisibility(View.VISIBLE);
						name.setText("会员权益");
						layout_is_null_no.setImageResource(R.drawable.me_title_vip_no);
						isVipbing(1);
						
					}else {
						// Any other code only resets the badge image and the grid; the name text
						// is left as it was.
						layout_is_null_no.setVisibility(View.VISIBLE);
						layout_is_null_no.setImageResource(R.drawable.me_title_vip_no);
						isVipbing(1);
					}
				} catch (JSONException e) {
					// A JSON error is only logged, and the error listener is empty, so a failed
					// request leaves the header unchanged.
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		}) {
			// 重写获得请求头方法
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> localHashMap = new HashMap<String, String>();
				// Sends the stored cookie, or an empty value when none is saved.
				localHashMap.put("Cookie", SharedPreferencesUtils.getParam(getActivity().getApplicationContext(), SharedPreferencesUtilsConstants.COOKIE, "").toString());
				return localHashMap;
			}

		};
		queue.add(request);
	}

	@Override
	public void onNetChange() {
		if(NetUtil.getNetworkState(getActivity()) == 0){
			layout_null_intner.setVisibility(View.VISIBLE);
		}else {
			layout_null_intner.setVisibility(View.GONE);
			getmeinfo();
			if(ISYI){
				getAchievement_award_list();
			}
		}
	}

	/** After me.htm: the grid of the member state just saved, with the badges it shows. */
	private void isVipbing(int i) {
		adapter.setData(PMeMuneUtils.ISVIP(getActivity()), menuNums);
	}
	/**
	 * 新福利红色角标提示接口
	 */
	private void getAchievement_award_list() {
		url = "https://t.shop.example/uapi/achievement_award_list.htm?mid=81617aZ6Ix";
		StringRequest request = new StringRequest(Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.e("查询奖品列表接口response:", response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					String code = jsonObject.optString("code");
					if (code.equals("200")) {
						// ISYI turns false only on code 200, so any other code or a failed request
						// keeps the refetch on each resume and network event.
						ISYI = false;
						JSONArray data = jsonObject.optJSONArray("data");
						int num = 0;
						int len = 0;
						// A missing data array counts as zero awards.
						if(data != null){
							len = data.length();
						}
						// For data [{canGet:Y},{canGet:N},{canGet:Y}], num becomes 2, and menuNums
						// becomes {"0","2","0","0","0","0"}.
						for (int i = 0; i < len; i++) {
							JSONObject object = data.getJSONObject(i);
							String optString = object.optString("canGet");
							if(optString.equals("Y")){
								num++;
							}
						}
						// Stored in the field so that isVipbing shows the same badges after later
						// profile responses.
						menuNums = new String[]{"0",num+"","0","0","0","0"};
						adapter.setData(PMeMuneUtils.ISVIP(getActivity()), menuNums);
						String app_status = SharedPreferencesUtils.getParam(getActivity(), SharedPreferencesUtilsConstants.APP_STATUS, "").toString();
						if (PMeMuneUtils.ISVIP(getActivity())) {
							// An APP_STATUS of "store" updates the badge on StoreMainActivity; any
							// other value updates the one on MainActivity.
							if (app_status.equals("store")) {
								if(num > 0){
									StoreMainActivity.me_num.setVisibility(View.VISIBLE);
									StoreMainActivity.me_num.setText(num+"");
								}else {							
									// INVISIBLE hides a zero count but keeps the badge's space in
									// the layout.
									StoreMainActivity.me_num.setVisibility(View.INVISIBLE);
								}
							}else {
								if(num > 0){
									MainActivity.me_num.setVisibility(View.VISIBLE);
									MainActivity.me_num.setText(num+"");
								}else {							
									MainActivity.me_num.setVisibility(View.INVISIBLE);
								}
							}
							
						}else {
							// Non-members never see the tab badge, whatever the count.
							if (app_status.equals("store")) {
								StoreMainActivity.me_num.setVisibility(View.INVISIBLE);
							}else {
								MainActivity.me_num.setVisibility(View.INVISIBLE);
							}
							
						}
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		}) {
			// 重写获得请求头方法
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// Here the cookie headers come from CommonUtil, not from the inline map that
				// getmeinfo builds.
				return CommonUtil.getCookie(getActivity());
			}

		};
		queue.add(request);
	}
}
