/*
 * Holds shared setup for the main screens in static fields. The constructor stores an Activity as
 * the static context that the push setup and the location listener read later, so an instance must
 * be built before baiduyuntui runs or a location arrives. The tab getters rebuild their data on
 * every call: getTabFragment creates new fragment objects, and the image and name getters refill
 * every array using the given store name. Each getter returns the home set when type is 1 and the
 * store set for any other value. registerReceivers listens for the app's push-message action, and
 * MyLocationListenner copies each Baidu location fix into application fields and shared
 * preferences.
 */
package com.torrano.freshone.login;

import android.app.Activity;
import android.app.Fragment;
import android.app.Notification;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.Uri;
import android.provider.MediaStore;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.torrano.freshone.R;
import com.torrano.freshone.app.FreshoneApplication;
import com.torrano.freshone.baidutui.Utils;
import com.torrano.freshone.broadcast.MyPushBroadcastReceiver;
import com.torrano.freshone.fragment.ChooseFragment1;
import com.torrano.freshone.fragment.CommunityFragment;
import com.torrano.freshone.fragment.HomeFragment;
import com.torrano.freshone.fragment.MeFragment;
import com.torrano.freshone.fragment.SpingFragment;
import com.torrano.freshone.store.CustomerServiceFragment;
import com.torrano.freshone.store.StoreHomeFragment;
import com.torrano.freshone.store.TastingGoodsFragment;
import com.torrano.freshone.utils.SharedPreferencesUtils;
import com.torrano.freshone.utils.SharedPreferencesUtilsConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页功能工具类
 */
public class MainUtils {
	
	/**
	 * Set only by the constructor. baiduyuntui dereferences it, and the location listener passes
	 * it to SharedPreferencesUtils, so both depend on a MainUtils having been created first.
	 */
	private static Context mContext;
	/**
	 * Replaced with new lists and new fragment instances on every getTabFragment call.
	 */
	private static List<Fragment> mHomefragments;//首页
	private static List<Fragment> mStorefragments;//门店详情
	/**
	 * The _f and _t arrays each hold five drawable IDs per tab set, in the same order as the
	 * matching name array.
	 */
	private static int[] mHomeIamgs_f;
	private static int[] mHomeIamgs_t;
	private static int[] mStoreIamgs_f;
	private static int[] mStoreIamgs_t;
	/**
	 * Rebuilt on every name or image getter call; only mStoreNames depends on the argument passed
	 * in.
	 */
	private static String[] mHomeNames;
	private static String[] mStoreNames;
	/**
	 * Overwrites the shared static context, so the Activity of the most recently built instance is
	 * the one every static method uses.
	 */
	public MainUtils(Activity context) {
		mContext = context;
	}
	
	/**
	 * 百度云推送
	 */
	public static void baiduyuntui() {
		Utils.logStringCache = Utils.getLogText(mContext.getApplicationContext());
		// Resource IDs are looked up by name at run time with getIdentifier, which returns 0 when
		// a name does not exist in this package instead of failing.
		Resources resource = mContext.getResources(); 
		String pkgName = mContext.getPackageName(); 
		
		// Push: 以apikey的方式登录（登录类型0），
		// apikey存放于manifest文件中
		PushManager.startWork(mContext.getApplicationContext(),
				0,
				Utils.getMetaValue(mContext, "api_key"));

		// Push: 设置自定义的通知样式，
		// 与下方代码中 PushManager.setNotificationBuilder(mContext, 1, cBuilder)中的第二个参数对应
		CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(resource.getIdentifier("notification_custom_builder", "layout", pkgName), 
				resource.getIdentifier("notification_icon", "id", pkgName),
				resource.getIdentifier("notification_title", "id", pkgName),
				resource.getIdentifier("notification_text", "id", pkgName));
		// Notifications clear themselves when tapped and vibrate by default.
		cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
		cBuilder.setNotificationDefaults(Notification.DEFAULT_VIBRATE);
		// The status bar icon is the app's own icon, taken from the application info.
		cBuilder.setStatusbarIcon(mContext.getApplicationInfo().icon);
		cBuilder.setLayoutDrawable(resource.getIdentifier("simple_notification_icon", "drawable", pkgName));	
		// The sound is a content URI built by appending the path segment "6" to the internal audio
		// media URI.
		cBuilder.setNotificationSound(Uri.withAppendedPath(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "6").toString());
		// The builder is registered with the Activity context, while startWork above received the
		// application context.
		PushManager.setNotificationBuilder(mContext, 1, cBuilder);

		// Push:恢复推送状态
		if (PushManager.isPushEnabled(mContext)) {
			// resumeWork runs only when push is already enabled, so a disabled push state is left
			// as it is.
			PushManager.resumeWork(mContext);
		}
	}

	/**
	 * Every call creates new fragments. Example: getTabFragment(2) returns HomeFragment,
	 * StoreHomeFragment, TastingGoodsFragment, CustomerServiceFragment and MeFragment, in that
	 * order.
	 */
	public static List<Fragment> getTabFragment(int type) {
		initFragment();
		return type == 1 ? mHomefragments : mStorefragments;
	}
	
	/**
	 * Each list gets five entries, the same count as the image and name arrays from initData.
	 * HomeFragment and MeFragment appear in both lists as separate instances.
	 */
	private static void initFragment(){
		mHomefragments = new ArrayList<Fragment>();
		mStorefragments = new ArrayList<Fragment>();
		mHomefragments.add(new HomeFragment());
		mHomefragments.add(new ChooseFragment1());
		mHomefragments.add(new SpingFragment());
		mHomefragments.add(new MeFragment());
		mHomefragments.add(new CommunityFragment());
		
		
		mStorefragments.add(new HomeFragment());
		mStorefragments.add(new StoreHomeFragment());
		mStorefragments.add(new TastingGoodsFragment());
		mStorefragments.add(new CustomerServiceFragment());
		mStorefragments.add(new MeFragment());
	}
	/**
	 * tebName only becomes the second store tab label, so the home arrays and all image arrays
	 * come out the same whatever name is passed.
	 */
	private static void initData(String tebName){
		//首页
		mHomeIamgs_f = new int[]{
			R.drawable.minu_teb_home_f,
			R.drawable.minu_teb_choose_f,
			R.drawable.minu_teb_sping_f,
			R.drawable.menu_teb_fresh_fruit_card_f,
			R.drawable.iminu_teb_community_f};
		mHomeIamgs_t = new int[]{
			R.drawable.minu_teb_home_t,
			R.drawable.minu_teb_choose_t,
			R.drawable.minu_teb_sping_t,
			R.drawable.menu_teb_fresh_fruit_card_t,
			R.drawable.iminu_teb_community_t};
		//门店详情页
		mStoreIamgs_f = new int[]{
			R.drawable.store_menu_teb_home_f,
			R.drawable.store_menu_teb_store_name_f,
			R.drawable.store_menu_teb_tasting_f,
			R.drawable.store_menu_teb_customer_service_f,
			R.drawable.store_menu_teb_fresh_fruit_card_f};
			mStoreIamgs_t = new int[]{
				R.drawable.store_menu_teb_home_t,
				R.drawable.store_menu_teb_store_name_t,
				R.drawable.store_menu_teb_tasting_t,
				R.drawable.store_menu_teb_customer_service_t,
				R.drawable.store_menu_teb_fresh_fruit_card_t};
				
		mHomeNames = new String[]{"首页","选购","购物车","鲜果卡","社区"};
		// The caller's store name fills index 1, so a null name is stored as a null label.
		mStoreNames = new String[]{"首页",tebName,"试吃","售后","鲜果卡"};
	}
	
	/**
	 * 获取tab图片
	 */
	public static int[] getTabImg_t(int type,String storeName) {
		// storeName changes only the result of getTabName; it is passed here because initData
		// needs it to rebuild every array.
		initData(storeName);
		return type == 1 ? mHomeIamgs_t : mStoreIamgs_t;
	}
	
	public static int[] getTabImg_f(int type,String storeName) {
		initData(storeName);
		return type == 1 ? mHomeIamgs_f : mStoreIamgs_f;
	}

	/**
	 * Example: type 1 gives the five fixed home labels; type 0 gives the store labels with
	 * storeName at index 1.
	 */
	public static String[] getTabName(int type,String storeName) {
		initData(storeName);
		return type == 1 ? mHomeNames : mStoreNames;
	}
	/**
	 * 注册广播
	 */
	public static void registerReceivers(Context context) {
		// Each call creates and registers a new receiver instance on the given context for the
		// single custom action below.
		MyPushBroadcastReceiver receiver = new MyPushBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.torrano.freshone.pushmessage");
		context.registerReceiver(receiver, intentFilter);
	}
	/**
	 * Starts true and becomes false once the first non-null location arrives; nothing here sets it
	 * back to true.
	 */
	private static boolean isFirstLoc = true;
	/**
	 * 定位监听器
	 */
	public static class MyLocationListenner implements BDLocationListener {

		/**
		 * Null fixes are ignored. Every other fix, not only the first one, updates the application
		 * fields and the preferences.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {

				// Concatenating with "" turns a null getter result into the text "null", which is
				// why the check below compares against that string.
				String homeProvince = "" + location.getProvince();
				String homeCity = "" + location.getCity();
				String homeDistrict = "" + location.getDistrict();
				String ciytyCode = "" + location.getCityCode();
				// When the province is missing, province, city and district are all cleared
				// together, even if city or district had values.
				if (homeProvince == null || homeProvince.equals("null")) {
					FreshoneApplication.province = "";
					FreshoneApplication.city = "";
					FreshoneApplication.district = "";
				} else {
					FreshoneApplication.province = homeProvince;
					FreshoneApplication.city = homeCity;
					FreshoneApplication.district = homeDistrict;
				}
				double latitude = location.getLatitude(); // 纬度
				double longitude = location.getLongitude(); // 经度
				// The city is saved even in the cleared case, so this preference can hold the text
				// "null" while FreshoneApplication.city is empty. Latitude and longitude are
				// stored as their String.valueOf text.
				SharedPreferencesUtils.setParam(mContext, SharedPreferencesUtilsConstants.GPS_CITH, homeCity);
				SharedPreferencesUtils.setParam(mContext, SharedPreferencesUtilsConstants.GPS_LAT,
						String.valueOf(latitude));
				SharedPreferencesUtils.setParam(mContext, SharedPreferencesUtilsConstants.GPS_LNG,
						String.valueOf(longitude));
				if (isFirstLoc) {
					isFirstLoc = false;
				}
			}
		}
	}

}
