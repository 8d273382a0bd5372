/*
 * Activity screen for entering a new delivery address: receiver name, phone, province, city and
 * district picked from a region library, a community picked in AddressDistrictActivity, and a
 * detail line. On create it reads the cached library version and JSON from shared preferences,
 * then asks the server for the current version. If the versions match, it parses the cached JSON;
 * otherwise it downloads the library and saves the data and the version. The picker dialogs filter
 * the parsed lists by parent id and store the chosen ids in three fields, and submitting validates
 * the inputs, posts them as JSON, and returns the address to the caller with result code 2.
 */
package com.torrano.freshone;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;
import com.torrano.freshone.activity.BaseActivity;
import com.torrano.freshone.adapter.SelectAddressAdapter;
import com.torrano.freshone.ens.AddressDataRegion;
import com.torrano.freshone.ens.AddressDistrict;
import com.torrano.freshone.ens.AelectAddress;
import com.torrano.freshone.ens.City;
import com.torrano.freshone.ens.District;
import com.torrano.freshone.ens.Province;
import com.torrano.freshone.fragment.ChooseFragment1;
import com.torrano.freshone.utils.AddressConstants;
import com.torrano.freshone.utils.CommonUtil;
import com.torrano.freshone.utils.Constants;
import com.torrano.freshone.utils.MyJsonRequest;
import com.torrano.freshone.utils.SharedPreferencesUtils;
import com.torrano.freshone.utils.SharedPreferencesUtilsConstants;
import com.torrano.freshone.view.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 添加收货地址
 */
public class AddAddressActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Back button in the title bar; tapping it finishes the activity without a result.
	 */
	private ImageButton title_left;

	/**
	 * The three URL fields are assigned just before each request is built, so their initial values
	 * are never used.
	 */
	private String version_region_list_url = "";
	private String data_region_url = "";
	private String add_address_url = "";

	/**
	 * The province, market and county fields are tap targets that open picker dialogs, and the
	 * district field opens the community screen.
	 */
	private EditText et_name, ed_address, et_phone,
	et_address_province, et_address_market,
	et_address_county, et_address_district;
	/**
	 * Submit button; it is made unclickable while the add request is pending and clickable again
	 * on a failed or error response.
	 */
	private TextView ib_sure;

	/**
	 * A single Volley queue is shared by the version, region and add-address requests.
	 */
	private RequestQueue queue;

	private TextView title_name;

	/**
	 * Cached library version, or "-1" when none is saved. It is replaced by the server version
	 * before the library is fetched, so the fetch callback can save it.
	 */
	private String version = "-1";
	/**
	 * Cached region library JSON as saved by queueHttpdata_region.
	 */
	private String data_regiog = "";

	// 保存省市区对应id
	private String province_region_id = "";
	/**
	 * Despite its name, this holds the selected city's id (set by the city picker and getisUPdeta)
	 * and is sent as cityId.
	 */
	private String district_region_id = "";
	/**
	 * Despite its name, this holds the selected district's id and is sent as districtId.
	 */
	private String city_region_id = "";

	/**
	 * Parsed region library; null until the cached JSON is parsed or a fetch succeeds, and the
	 * lookup methods return empty results while it is null.
	 */
	private AddressDataRegion addressDataRegion;

	/**
	 * Backing list shared by the dialog adapter and its click listener; popwindoe refills it for
	 * each dialog, so a clicked position indexes the level currently shown.
	 */
	private List<AelectAddress> aelectAddresses = new ArrayList<AelectAddress>();

	// 选择省市区适配器
	private SelectAddressAdapter select_address_adapter;
	// 选择省市区的list
	private ListView layout_dialog_select_address_list;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden when the screen opens.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_add_address);
		// 确定是在地区选择页面
		ChooseFragment1.isaddress = true;

		// Preferences are read before the version request starts, so its callback can compare
		// against them.
		version = SharedPreferencesUtils.getParam(getApplicationContext(),
				SharedPreferencesUtilsConstants.VERSION, "-1").toString();
		data_regiog = SharedPreferencesUtils.getParam(getApplicationContext(),
				SharedPreferencesUtilsConstants.ADDRESS_DATA, "").toString();

		queue = Volley.newRequestQueue(this);
		// Views are bound before any request is queued, because the version callback writes into
		// the address fields.
		findViewById();

		queueHttpversion_region_list();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Umeng analytics pause and resume calls are paired across onPause and onResume.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// umeng
		MobclickAgent.onResume(this);
		
	}

	// 获取地址库版本
	private void queueHttpversion_region_list() {

		version_region_list_url = "https://api.shop.example/api/v1/version_region_list.htm?mid=YOUR_MID";

		StringRequest fruitList_JsonRequest = new StringRequest(Method.GET,
				version_region_list_url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String string) {
						try {
							JSONObject jsonObject = new JSONObject(string);
							// Gives an empty string when the response has no "data" key.
							String data = jsonObject.optString("data");

							// The code is compared as a string; on any other code the "data" text
							// is shown as the error message.
							if (jsonObject.optString("code").equals("200")) {
								// "data" must itself be a JSON object; otherwise the JSONException
								// is caught below and only logged.
								String version_bs = new JSONObject(data)
								.optString("version");

								// 判断version是否与上一次一致(如果不一致在获取地址库)
								long version_bl = Long.valueOf(version_bs);
								// Example: with nothing cached, version is "-1". A server version
								// of "3" gives 3 - (-1) = 4, so the library is fetched.
								long version_l = Long.valueOf(version);

								if (version_bl - version_l == 0) {
									// 版本一致时使用本地保存的地址库
									Gson gson = new Gson();
									// Only this branch sets addressDataRegion synchronously; after
									// a fetch it is set later in the region callback.
									addressDataRegion = gson.fromJson(
											data_regiog,
											AddressDataRegion.class);

								} else {
									// The new version is saved only after the fetch succeeds, so
									// a failed fetch is retried on the next launch.
									version = version_bs;
									queueHttpdata_region();
								}

								SharedPreferencesUtils
								.getParam(AddAddressActivity.this,
										"choose_intent_address", "").toString();
								// 获得省市区数组
								String myaddress_param = SharedPreferencesUtils
								.getParam(AddAddressActivity.this,
										SharedPreferencesUtilsConstants.ADDRESS_MY,
										"").toString();
								// The saved names are expected as "province,city,district"; fewer
								// than three parts leaves the fields unchanged.
								String[] address = myaddress_param.split(",");
								if (address != null && address.length > 2) {
									et_address_province.setText(address[0]);
									et_address_market.setText(address[1]);
									et_address_county.setText(address[2]);
								}
								// The ids are resolved only when all three names are present;
								// getisUPdeta has no effect while addressDataRegion is null.
								if (!et_address_market.getText().toString()
										.equals("")
										&& !et_address_county.getText()
										.toString().equals("")
										&& !et_address_province.getText()
										.toString().equals("")) {
									// Arguments go in the order city, district, province, matching
									// getisUPdeta's parameters.
									getisUPdeta(et_address_market.getText()
											.toString().trim(),
											et_address_county.getText().toString().trim(),
											et_address_province.getText().toString()
											.trim());
								}

							} else {
								CommonUtil.toast(getApplicationContext(), data);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					// Network errors are ignored, so the screen keeps whatever library it already
					// has.
					@Override
					public void onErrorResponse(VolleyError volleyError) {
					}
				});
		queue.add(fruitList_JsonRequest);
	}

	// 获取地址库
	private void queueHttpdata_region() {

		data_region_url = "https://api.shop.example/api/v1/data_region.htm?mid=YOUR_MID";
		Map<String, String> data_region_map = new HashMap<String, String>();
		// region_type "0" is added to the query by Constants.getURL, which builds the GET URL.
		data_region_map.put("region_type", "0");

		data_region_url = Constants
		.getURL(data_region_url, data_region_map);

		StringRequest data_regionList_JsonRequest = new StringRequest(
				Method.GET, data_region_url, new Response.Listener<String>() {
					@Override
					public void onResponse(String string) {
						try {
							JSONObject jsonObject = new JSONObject(string);
							// On a non-200 code nothing is saved, so the old version stays cached
							// and the next launch fetches again.
							if (jsonObject.optString("code").equals("200")) {

								// The data is saved before the version, so a saved version always
								// has a saved library.
								String data = jsonObject.optString("data");
								// 本地保存
								SharedPreferencesUtils.setParam(
										getApplicationContext(),
										SharedPreferencesUtilsConstants.ADDRESS_DATA, data);
								Gson gson = new Gson();
								addressDataRegion = gson.fromJson(data,
										AddressDataRegion.class);
								// 保存version
								SharedPreferencesUtils.setParam(
										getApplicationContext(),
										SharedPreferencesUtilsConstants.VERSION,
										version);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
					}
				});
		queue.add(data_regionList_JsonRequest);
	}

	// 添加收货地址
	private void queueHttp_Add_Address(final String address, String provinceId,
			String province, String cityId, String city, String districtId,
			String district, String receive_name, String mobile,
			String str_address_district) {
		add_address_url = "https://api.shop.example/uapi/v1/add_address_v2.htm?mid=YOUR_MID";

		// cityId and districtId come from the name-swapped fields, so each key still gets the
		// matching id.
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("address", address);
		jsonObject.addProperty("provinceId", provinceId);
		jsonObject.addProperty("province", province);
		jsonObject.addProperty("cityId", cityId);
		jsonObject.addProperty("city", city);
		jsonObject.addProperty("districtId", districtId);
		jsonObject.addProperty("district", district);
		jsonObject.addProperty("receive_name", receive_name);
		jsonObject.addProperty("mobile", mobile);
		jsonObject.addProperty("community", str_address_district);

		Log.e("object", jsonObject.toString());
		// MyJsonRequest receives the cookie from CommonUtil.getCookie along with the URL and the
		// JSON body.
		MyJsonRequest addadress_JsonRequest = new MyJsonRequest(
				CommonUtil.getCookie(getApplicationContext()),
				add_address_url, jsonObject.toString(),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						String code = jsonObject.optString("code");
						String data = jsonObject.optString("data");

						// On success the detail address goes back to the caller with result code 2
						// and the screen closes.
						if (code.equals("200")) {
							CommonUtil.toast(getApplicationContext(), "地址添加成功！");

							Intent intent2 = new Intent();
							intent2.putExtra("address", address);
							setResult(2, intent2);
							finish();

						} else {
							ib_sure.setClickable(true);
							CommonUtil.toast(getApplicationContext(), data);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						CommonUtil.toast(getApplicationContext(), "服务器获取失败！");
						ib_sure.setClickable(true);
					}
				});
		queue.add(addadress_JsonRequest);
	}

	/**
	 * Binds the views and registers this activity as the click listener for the title button,
	 * submit button and the four address fields.
	 */
	private void findViewById() {
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText(getResources().getString(R.string.title_add_address));
		title_left = (ImageButton) findViewById(R.id.title_left);
		title_left.setOnClickListener(this);

		ib_sure = (TextView) findViewById(R.id.ib_sure);

		et_name = (EditText) findViewById(R.id.et_name);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_address_province = (EditText) findViewById(R.id.et_address_province);// 省
		et_address_market = (EditText) findViewById(R.id.et_address_market);// 市
		et_address_county = (EditText) findViewById(R.id.et_address_county);// 区
		ed_address = (EditText) findViewById(R.id.ed_address);

		et_address_district = (EditText) findViewById(R.id.et_address_district);// 小区
		et_address_district.setOnClickListener(this);

		et_address_province.setOnClickListener(this);
		et_address_market.setOnClickListener(this);
		et_address_county.setOnClickListener(this);
		ib_sure.setOnClickListener(this);
	}

	// 获取省
	private List<AelectAddress> getprovincedata() {
		List<AelectAddress> aelectAddresses = new ArrayList<AelectAddress>();
		List<Province> province_data = new ArrayList<Province>();

		if (addressDataRegion != null) {
			province_data = addressDataRegion.getProvince();
			for (int i = 0; i < province_data.size(); i++) {
				AelectAddress aelectAddress = new AelectAddress();
				aelectAddress.setParent_id(province_data.get(i).getParent_id());
				aelectAddress.setRegion_id(province_data.get(i).getRegion_id());
				aelectAddress.setRegion_name(province_data.get(i)
						.getRegion_name());
				aelectAddress.setRegion_type(province_data.get(i)
						.getRegion_type());
				aelectAddresses.add(aelectAddress);
			}

		}
		return aelectAddresses;
	}

	// 获取市（根据省的id获取）
	private List<AelectAddress> getcitydata(String parent_id) {
		List<AelectAddress> aelectAddresses = new ArrayList<AelectAddress>();

		if (addressDataRegion != null) {

			int size = addressDataRegion.getCity().size();
			for (int j = 0; j < size; j++) {
				if (parent_id.equals(addressDataRegion.getCity().get(j)
						.getParent_id())) {
					AelectAddress aelectAddress = new AelectAddress();
					aelectAddress.setParent_id(addressDataRegion.getCity()
							.get(j).getParent_id());
					aelectAddress.setRegion_id(addressDataRegion.getCity()
							.get(j).getRegion_id());
					aelectAddress.setRegion_name(addressDataRegion.getCity()
							.get(j).getRegion_name());
					aelectAddress.setRegion_type(addressDataRegion.getCity()
							.get(j).getRegion_type());
					aelectAddresses.add(aelectAddress);
				}
			}

		}
		return aelectAddresses;
	}

	// 获取区（根据市的id获取）
	private List<AelectAddress> getdistrictdata(String parent_id) {
		List<AelectAddress> aelectAddresses = new ArrayList<AelectAddress>();

		if (addressDataRegion != null) {

			int size = addressDataRegion.getDistrict().size();
			for (int k = 0; k < size; k++) {
				if (parent_id.equals(addressDataRegion.getDistrict().get(k)
						.getParent_id())) {
					AelectAddress aelectAddress = new AelectAddress();
					aelectAddress.setParent_id(addressDataRegion.getDistrict()
							.get(k).getParent_id());
					aelectAddress.setRegion_id(addressDataRegion.getDistrict()
							.get(k).getRegion_id());
					aelectAddress.setRegion_name(addressDataRegion
							.getDistrict().get(k).getRegion_name());
					aelectAddress.setRegion_type(addressDataRegion
							.getDistrict().get(k).getRegion_type());
					aelectAddresses.add(aelectAddress);
				}
			}
		}

		return aelectAddresses;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// The community screen is looked up by city name, so a city is required; request code 1 is
		// matched in onActivityResult.
		case R.id.et_address_district:
			// 选择小区（需先选择市）
			String city1 = et_address_market.getText().toString().trim();
			if (city1.equals("")) {
				CommonUtil.toast(getApplicationContext(), "请选择市");
				return;
			}
			Intent intent_adds = new Intent(this, AddressDistrictActivity.class);
			intent_adds.putExtra("city", city1);
			startActivityForResult(intent_adds, 1);

			break;
		case R.id.et_address_province:
			// 获取省数据
			popwindoe(0, getprovincedata());
			break;
		case R.id.et_address_market:
			// 获取市数据
			if (province_region_id.equals("")) {
				CommonUtil.toast(getApplicationContext(), "请先选择省！！！");
				return;
			}
			popwindoe(1, getcitydata(province_region_id));
			break;
		case R.id.et_address_county:
			// 获取区数据
			if (district_region_id.equals("")) {
				CommonUtil.toast(getApplicationContext(), "请先选择市！！！");
				return;
			}
			popwindoe(2, getdistrictdata(district_region_id));
			break;
		case R.id.ib_sure:
			// 添加收货地址
			String address = ed_address.getText().toString().trim();// 地址
			// The ids are read from fields whose names are swapped: cityId takes
			// district_region_id and districtId takes city_region_id.
			String provinceId = province_region_id;
			String province = et_address_province.getText().toString().trim();
			String cityId = district_region_id;
			String city = et_address_market.getText().toString().trim();
			String districtId = city_region_id;
			String district = et_address_county.getText().toString().trim();// 区
			String receive_name = et_name.getText().toString().trim();// 收件人
			String mobile = et_phone.getText().toString().trim();// 电话

			String str_address_district = et_address_district.getText()
			.toString();

			// Checks run in a fixed order and the first empty or invalid field shows its toast and
			// stops the submit.
			if (receive_name.equals("")) {
				CommonUtil.toast(getApplicationContext(), "请输入收货人姓名");
				return;
			}

			if (mobile.equals("")) {
				CommonUtil.toast(getApplicationContext(), "请输入收货人手机号码");
				return;
			} else if (CommonUtil.isphone(mobile) == false) {
				CommonUtil.toast(getApplicationContext(), "请输入正确的手机号码");
				return;
			}

			if (province.equals("")) {
				CommonUtil.toast(getApplicationContext(), "请选择省");
				return;
			}
			if (city.equals("")) {
				CommonUtil.toast(getApplicationContext(), "请选择市");
				return;
			}
			if (district.equals("")) {
				CommonUtil.toast(getApplicationContext(), "请选择区");
				return;
			}

			if (address.equals("")) {
				CommonUtil.toast(getApplicationContext(), "请输入收货人详细地址");
				return;
			}

			if (str_address_district.equals("")) {
				CommonUtil.toast(getApplicationContext(), "请选择小区");
				return;
			}

			// When AddressConstants.EXISTENCE is false, the detail address and the district name
			// are also saved to preferences.
			if (AddressConstants.EXISTENCE==false) {
				SharedPreferencesUtils.setParam(AddAddressActivity.this,
						SharedPreferencesUtilsConstants.ADDRESS_XIANGXI, address);
				SharedPreferencesUtils.setParam(AddAddressActivity.this,
						SharedPreferencesUtilsConstants.ADDRESS_MY, district);
			}

			// 提交添加
			ib_sure.setClickable(false);
			queueHttp_Add_Address(address, provinceId, province, cityId, city,
					districtId, district, receive_name, mobile,
					str_address_district);

			break;
		case R.id.title_left:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Shows one picker dialog; code 0, 1 or 2 selects whether a tap sets the province, city or
	 * district.
	 */
	private void popwindoe(final int code, final List<AelectAddress> aelectAddressess) {
		// The given list is copied into the shared field, so the adapter and listener read the
		// same entries.
		aelectAddresses.clear();
		aelectAddresses.addAll(aelectAddressess);
		final CustomDialog dialog1 = new CustomDialog(this,
				R.layout.layout_dialog_select_address, R.style.Theme_dialog);

		layout_dialog_select_address_list = (ListView) dialog1
		.findViewById(R.id.layout_dialog_select_address_list);

		select_address_adapter = new SelectAddressAdapter(this,aelectAddresses);

		layout_dialog_select_address_list.setAdapter(select_address_adapter);

		layout_dialog_select_address_list
		.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Picking a province clears the city and district ids and names, since they belong
				// to the old province.
				if (code == 0)// 省
				{
					province_region_id = aelectAddresses.get(
							position).getRegion_id();
					et_address_province
					.setText(aelectAddresses.get(position)
							.getRegion_name());
					district_region_id = "";
					et_address_market.setText("");
					city_region_id = "";
					et_address_county.setText("");

				} else if (code == 1)// 市
				{
					// Picking a city clears only the district; the province stays.
					district_region_id = aelectAddresses.get(
							position).getRegion_id();
					et_address_market.setText(aelectAddresses.get(
							position).getRegion_name());
					city_region_id = "";
					et_address_county.setText("");

				} else if (code == 2)// 区
				{

					// The district id goes into city_region_id, which is sent as districtId.
					city_region_id = aelectAddresses.get(position)
					.getRegion_id();
					et_address_county.setText(aelectAddresses.get(
							position).getRegion_name());

				}

				// The dialog closes after any pick, so each dialog sets at most one level.
				dialog1.dismiss();
			}
		});
		dialog1.show();
	}

	// 根据获取的省市区名称获取其id
	private void getisUPdeta(String city,String district,String province) {
		if (addressDataRegion != null) {
			int size1 = addressDataRegion.getCity().size();

			int size2 = addressDataRegion.getDistrict().size();

			int size = addressDataRegion.getProvince().size();
			// The city match checks the name only, so the first city with that name in any
			// province is taken.
			for (int i = 0; i < size1; i++) {
				if (city
						.equals(addressDataRegion.getCity()
								.get(i).getRegion_name())) {
					district_region_id = addressDataRegion.getCity()
					.get(i).getRegion_id();
					break;

				}
			}

			for (int j = 0; j < size2; j++) {
				if (district.equals(addressDataRegion
						.getDistrict().get(j)
						.getRegion_name())
						&& district_region_id.equals(addressDataRegion
								.getDistrict().get(j).getParent_id())) {
					// This stores the district's id in city_region_id, the same field the picker
					// dialog fills for a district. The first district with this name under the
					// matched city wins.
					city_region_id = addressDataRegion.getDistrict()
					.get(j).getRegion_id();
					break;

				}
			}

			// The province is looked up on its own and is not checked against the matched city.
			for (int k = 0; k < size; k++) {
				if (province.equals(addressDataRegion.getProvince()
						.get(k).getRegion_name())) {
					province_region_id = addressDataRegion
					.getProvince().get(k).getRegion_id();
					break;

				}
			}

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent2) {
		super.onActivityResult(requestCode, resultCode, intent2);
		// Reacts only to the community screen (request 1) returning result code 2, and shows the
		// chosen AddressDistrict's name.
		if (resultCode==2&&requestCode==1) {

			AddressDistrict addressDistrict = (AddressDistrict) intent2.getSerializableExtra("addressDistrict");

			et_address_district.setText(addressDistrict.getName());
		}
	}

}
