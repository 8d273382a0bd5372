/*
 * Shows one store, passed in as a serialized StoreData extra, on a Baidu map with a marker and an
 * info window, and helps the user navigate there from where they are. onCreate binds the views,
 * starts a location client whose listener keeps the latest fix in start_lat and start_lng, checks
 * which external map apps are installed, and builds a chooser dialog. Navigation taps use those
 * install flags to open the Baidu or Gaode app, or fall back to a web geocoder page in an in-app
 * web view. The store coordinates are reparsed from the data's string fields wherever they are
 * needed.
 */
package com.torrano.freshone;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.umeng.analytics.MobclickAgent;
import com.torrano.freshone.activity.BaseActivity;
import com.torrano.freshone.ens.StoreData;
import com.torrano.freshone.utils.CommonUtil;
import com.torrano.freshone.utils.NavigationUtils;
import com.torrano.freshone.view.CustomDialog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class StoreNavigationActivity extends BaseActivity implements
		View.OnClickListener, OnGetGeoCoderResultListener {

	private MapView mMapView;
	private ImageButton title_left;
	private TextView title_name;
	private TextView title_right;
	private ImageButton store_navigation;
	/**
	 * Store read from the intent extra "data"; nearly every method dereferences it, so a missing
	 * extra fails at the first use in initUI.
	 */
	private StoreData data;

	// 定位相关
	private LocationClient mLocClient;
	/**
	 * Registered with the location client in init; each fix it receives overwrites start_lat and
	 * start_lng.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	private BaiduMap mBaiduMap;
	private boolean isFirstLoc = true;// 是否首次定位

	private BitmapDescriptor mCurrentMarker;
	private MyLocationConfiguration.LocationMode mCurrentMode;

	private BitmapDescriptor bdA;
	private Marker mMarkerA;
	private InfoWindow mInfoWindow;

	/**
	 * Latest user latitude in bd09ll; stays 0 until the first fix arrives, and MyOnClickListener
	 * treats 0,0 as not located yet.
	 */
	private double start_lat;
	private double start_lng;

	private GeoCoder mSearch = null; // 搜索模块

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_navigation);
		data = (StoreData) getIntent().getSerializableExtra("data");
		// Order matters: init reads mMapView set by initUI, store_navigation needs mBaiduMap from
		// init, and getis_anz must set the install flags before dialog hides rows based on them.
		initUI();
		init();
		store_navigation();
		getis_anz();
		dialog();
	}

	/**
	 * Flags are only ever set to true and are checked once at creation, so apps installed or
	 * removed while this screen is open are not noticed.
	 */
	private void getis_anz() {
		boolean is_gd = isAvilible(this, "com.autonavi.minimap");
		if (is_gd) {
			is_Gaode = true;
		}
		boolean is_bd = isAvilible(this, "com.baidu.BaiduMap");
		if (is_bd) {
			is_Baidu = true;
		}
	}

	// 判断是否安装目标应用
	private boolean isAvilible(Context context, String packageName) {
		// 获取packagemanager
		final PackageManager packageManager = context.getPackageManager();
		// 获取所有已安装程序的包信息
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		// 用于存储所有已安装程序的包名
		List<String> pName = new ArrayList<String>();
		// 从pinfo中将包名字逐一取出，压入pName list中
		if (pinfo != null) {
			// Collects every installed package name, then does a linear contains; a null or empty
			// package list gives false.
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				pName.add(pn);
			}
		}
		return pName.contains(packageName);// 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
	}

	private CustomDialog customDialog2;
	private LinearLayout dialog_ib_baidu;
	private LinearLayout dialog_ib_gaode;
	private TextView dialog_ib_dsm;

	/** 判断是否安装过百度和高德地图 */
	private boolean is_Gaode = false;
	private boolean is_Baidu = false;

	private void dialog() {
		// The dialog is built once and reused by onClick; rows for apps that are not installed are
		// set to GONE so only installed choices can be tapped.
		customDialog2 = new CustomDialog(this, R.layout.layout_dialog8,
				R.style.Theme_dialog);
		dialog_ib_baidu = (LinearLayout) customDialog2
				.findViewById(R.id.dialog_ib_baidu);
		dialog_ib_gaode = (LinearLayout) customDialog2
				.findViewById(R.id.dialog_ib_gaode);
		dialog_ib_dsm = (TextView) customDialog2.findViewById(R.id.dialog_ib_dsm);

		if (!is_Gaode) {
			dialog_ib_gaode.setVisibility(View.GONE);
		}

		if (!is_Baidu) {
			dialog_ib_baidu.setVisibility(View.GONE);
		}
		// All three rows route to this activity's onClick, which tells them apart by view id.
		dialog_ib_baidu.setOnClickListener(this);
		dialog_ib_gaode.setOnClickListener(this);
		dialog_ib_dsm.setOnClickListener(this);
	}

	/**
	 * 初始化
	 */
	private void init() {
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		bdA = BitmapDescriptorFactory.fromResource(R.drawable.store_navigation_ic_1);
		mBaiduMap = mMapView.getMap();
		// Zoom buttons are hidden; the map still responds to gestures.
		mMapView.showZoomControls(false);// 去掉缩放按钮

		// 初始化定位
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		// bd09ll matches the coordinate type the store marker and the navigation calls use.
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a new fix every 2000 ms, so the start point keeps tracking the user while the
		// screen is open.
		option.setScanSpan(2000);
		mLocClient.setLocOption(option);
		mLocClient.start();

		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
		mBaiduMap.setMapStatus(msu);

		// store_y is used as latitude and store_x as longitude; Double.valueOf throws on a null or
		// non-numeric string, which would abort onCreate.
		Double lat = Double.valueOf(data.getStore_y());
		Double lng = Double.valueOf(data.getStore_x());

		LatLng ptCenter = new LatLng(lat, lng);

		// 反Geo搜索
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		// Asynchronous; onGetReverseGeoCodeResult later recenters on the result's location,
		// replacing the centering done by initOverlay just below.
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
		initOverlay();
	}

	/**
	 * 控件UI
	 */
	private void initUI() {
		mMapView = (MapView) findViewById(R.id.mMapView);
		title_left = (ImageButton) findViewById(R.id.title_left);
		title_left.setOnClickListener(this);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText(data.getStore_name());
		title_right = (TextView) findViewById(R.id.title_right);
		title_right.setOnClickListener(this);
		store_navigation = (ImageButton) findViewById(R.id.store_navigation);
		store_navigation.setOnClickListener(this);
	}

	/** 监听事件 */
	@Override
	public void onClick(View v) {
		// Built before the switch so the dialog cases share them; start is 0,0 if no fix has
		// arrived yet.
		Double lat = Double.valueOf(data.getStore_y());
		Double lng = Double.valueOf(data.getStore_x());
		LatLng start = new LatLng(start_lat, start_lng);
		LatLng end = new LatLng(lat, lng);
		switch (v.getId()) {
			case R.id.title_left:
				finish();
				break;

			case R.id.title_right:
				// 判断是否安装高德或百度地图。
				if (is_Gaode || is_Baidu) {
					customDialog2.show();
				} else {
					String url = "http://api.map.baidu.com/geocoder?address="
							+ URLEncoder.encode(data.getStore_address()) + "&output=html&src=mc";
					Intent intent = new Intent(this, HomeGruopWebViewActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("title", data.getStore_name());
					startActivity(intent);
				}
				break;

			case R.id.store_navigation:
				// Pans to the user's last fix, not to the store.
				LatLng ptCenter = new LatLng(start_lat, start_lng);
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ptCenter);
				mBaiduMap.animateMapStatus(u);
				break;

			case R.id.dialog_ib_baidu:
				// The returned flag reports whether the app could be launched; the dialog is
				// dismissed either way.
				boolean baiDuMap = NavigationUtils.startBaiDuMap(this, start, end);
				if (!baiDuMap) {
					CommonUtil.toast(getApplicationContext(), "您未安装百度地图，请先安装！");
				}
				customDialog2.dismiss();
				break;

			case R.id.dialog_ib_gaode:
				boolean gaodeMap = NavigationUtils.startGaodeMap(this, start_lat, start_lng, lat,
						lng);
				if (!gaodeMap) {
					CommonUtil.toast(getApplicationContext(), "您未安装高德地图，请先安装！");
				}
				customDialog2.dismiss();
				break;

			case R.id.dialog_ib_dsm:
				customDialog2.dismiss();
				break;
			default:
				break;
		}

	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// Null or failed results are ignored, leaving the map where it was.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			return;
		}
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
		String strInfo = String.format("纬度：%f 经度：%f", result.getLocation().latitude,
				result.getLocation().longitude);
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			return;
		}
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
	}

	/** 清除所有Overlay */
	public void clearOverlay(View view) {
		mBaiduMap.clear();
	}

	/** 重新添加Overlay */
	public void resetOverlay(View view) {
		// Removes every overlay from the map, then re-adds the store marker and recenters.
		clearOverlay(null);
		initOverlay();
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			// Accuracy comes from the fix radius, while the heading is always 100.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			start_lat = location.getLatitude();
			start_lng = location.getLongitude();
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	protected void onPause() {
		// Forwards the activity lifecycle so the map view pauses and resumes with the screen.
		mMapView.onPause();
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		mSearch.destroy();
		// Recycled only after the map view is destroyed, since the marker draws with this bitmap.
		bdA.recycle();
		super.onDestroy();
	}

	public void initOverlay() {
		Double lat = Double.valueOf(data.getStore_y());
		Double lng = Double.valueOf(data.getStore_x());
		// 添加覆盖物
		ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
		LatLng llA = new LatLng(lat, lng);// A坐标

		// Drawn at zIndex 9 and draggable by the user.
		OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdA).zIndex(9).draggable(true);

		mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));
		Bundle bundle = new Bundle();
		// Coordinates are stored as strings so the marker click listener can rebuild a
		// MyOnClickListener, which parses them back; for example 31.2 becomes "31.2" and then 31.2
		// again.
		bundle.putString("lat", lat + "");
		bundle.putString("lng", lng + "");
		bundle.putString("address", data.getStore_address() + "");
		bundle.putString("name", data.getStore_name() + "");
		mMarkerA.setExtraInfo(bundle);

		giflist.add(bdA);
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		// These two fixed points do not depend on the store; the map is centered on the middle of
		// the box they span.
		LatLng southwest = new LatLng(39.92235, 116.380338);
		LatLng northeast = new LatLng(39.947246, 116.414977);
		// 要移动的点
		LatLngBounds bounds = builder.include(northeast).include(southwest).build();
		MapStatusUpdate mSu = MapStatusUpdateFactory.newLatLng(bounds.getCenter());
		mBaiduMap.setMapStatus(mSu);
	}

	private void store_navigation() {
		// Inflated without a parent because it is handed to an InfoWindow rather than added to the
		// layout.
		View shop_info_view = getLayoutInflater().inflate(R.layout.mv_store_navigation, null);
		TextView shop_name = (TextView) shop_info_view.findViewById(R.id.name);
		TextView address = (TextView) shop_info_view.findViewById(R.id.address);
		TextView ib_navigation = (TextView) shop_info_view.findViewById(R.id.ib_navigation);
		shop_name.setText(data.getStore_name());
		address.setText(data.getStore_address());
		Double lat = Double.valueOf(data.getStore_y());
		Double lng = Double.valueOf(data.getStore_x());
		LatLng ll = new LatLng(lat, lng);

		// 导航按钮的点击
		ib_navigation.setOnClickListener(new MyOnClickListener("" + lat, "" + lng,
				data.getStore_address(), data.getStore_name()));
		// Anchored at the store with a vertical offset of -100.
		mInfoWindow = new InfoWindow(shop_info_view, ll, -100);

		mBaiduMap.showInfoWindow(mInfoWindow);
	}

	/**
	 * 地图覆盖物点击事件监听器
	 * 
	 */
	private class StoreOnMarkerClickListener implements BaiduMap.OnMarkerClickListener {

		@Override
		public boolean onMarkerClick(Marker marker) {
			// Builds the same window as store_navigation but from the marker's extra bundle, so it
			// works for any marker carrying the name, address, lat and lng keys.
			View shop_info_view = getLayoutInflater().inflate(R.layout.mv_store_navigation, null);
			TextView shop_name = (TextView) shop_info_view.findViewById(R.id.name);
			TextView address = (TextView) shop_info_view.findViewById(R.id.address);
			TextView ib_navigation = (TextView) shop_info_view.findViewById(R.id.ib_navigation);
			shop_name.setText(marker.getExtraInfo().get("name").toString());
			address.setText(marker.getExtraInfo().get("address").toString());
			final LatLng ll = marker.getPosition();
			ib_navigation.setOnClickListener(new MyOnClickListener(marker.getExtraInfo().get("lat").toString(),
					marker.getExtraInfo().get("lng").toString(), marker.getExtraInfo().get("address")
							.toString(), marker.getExtraInfo().get("name").toString()));
			mInfoWindow = new InfoWindow(shop_info_view, ll, -100);
			mBaiduMap.showInfoWindow(mInfoWindow);

			// Returning true consumes the click.
			return true;
		}
	}

	/**
	 * InfoWindow上的导航按钮点击事件监听器
	 * 
	 */
	private class MyOnClickListener implements View.OnClickListener {

		private Double lat;
		private Double lng;
		private String address;
		private String name;

		/**
		 * Parsing happens at construction, so a bad coordinate string throws NumberFormatException
		 * when the listener is created, not when tapped.
		 */
		public MyOnClickListener(String latString, String lngString, String address, String name) {
			lat = Double.valueOf(latString);
			lng = Double.valueOf(lngString);
			this.address = address;
			this.name = name;
		}

		@Override
		public void onClick(View v) {
			// Both coordinates still 0 means no fix yet; the user is asked to retry instead of
			// navigating from 0,0.
			if (start_lat == 0 && start_lng == 0) {
				CommonUtil.toast(getApplicationContext(), "正在定位，请稍后再试！");
				return;
			}
			LatLng start = new LatLng(start_lat, start_lng);
			LatLng end = new LatLng(lat, lng);
			Log.e("start", start.toString());
			Log.e("end", end.toString());
			// Prefers the Baidu app when both are installed, without the dialog's choice, and does
			// not check whether the launch succeeded.
			if (is_Baidu) {
				NavigationUtils.startBaiDuMap(StoreNavigationActivity.this, start, end);
			} else if (is_Gaode) {
				NavigationUtils.startGaodeMap(StoreNavigationActivity.this, start_lat, start_lng,
						lat, lng);
			} else {
				// Neither app is installed, so the store address is opened as a web geocoder page
				// inside the app.
				String url = "http://api.map.baidu.com/geocoder?address="
						+ URLEncoder.encode(address) + "&output=html&src=mc";
				Intent intent = new Intent(StoreNavigationActivity.this,
						HomeGruopWebViewActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("title", name);
				startActivity(intent);
			}

		}

	}

}
