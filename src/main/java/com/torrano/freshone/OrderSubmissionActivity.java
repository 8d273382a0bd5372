/*
 * Runs the checkout screen. It copies the shared cart into daat, loads the user's first address
 * and member data, and asks the server to price and stock-check the cart. The user can then change
 * the address, coupon, carrier and payment type before the order is posted. Work moves through
 * asynchronous callbacks: the first address result starts pre_check_order, a successful check sets
 * can_buy_is and requests coupons, and a newly picked address goes through select_store before the
 * cart is checked again. updetaUI recomputes every displayed amount from daat, coupon_pay,
 * shipper_pay and the free-freight rules, so it is rerun after any of them changes.
 */
package com.torrano.freshone;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;
import com.torrano.freshone.activity.BaseActivity;
import com.torrano.freshone.activity.MainActivity;
import com.torrano.freshone.activity.WelcomeActivity;
import com.torrano.freshone.adapter.OrderSubmissionAdapter;
import com.torrano.freshone.adapter.PaymentAdapter;
import com.torrano.freshone.app.FreshoneApplication;
import com.torrano.freshone.ens.Address;
import com.torrano.freshone.ens.Coupon;
import com.torrano.freshone.ens.Datyayinfo;
import com.torrano.freshone.ens.Fastmail_fee_info;
import com.torrano.freshone.ens.Goods;
import com.torrano.freshone.ens.Me_data;
import com.torrano.freshone.ens.Payment;
import com.torrano.freshone.ens.PreCheckOreer;
import com.torrano.freshone.ens.Reduce_Freight_Fee_Info;
import com.torrano.freshone.ens.SpingData;
import com.torrano.freshone.fragment.ChooseFragment1;
import com.torrano.freshone.interfaces.IDataInfo;
import com.torrano.freshone.interfaces.IOrderSubmission;
import com.torrano.freshone.presenter.PAddress;
import com.torrano.freshone.presenter.PDataInfo;
import com.torrano.freshone.presenter.POrderSubmission;
import com.torrano.freshone.presenter.PPayUtils;
import com.torrano.freshone.presenter.PSping;
import com.torrano.freshone.utils.CommonUtil;
import com.torrano.freshone.utils.Constants;
import com.torrano.freshone.utils.CustomDialogUtils;
import com.torrano.freshone.utils.JsonObjectPostRequest;
import com.torrano.freshone.utils.MyJsonRequest;
import com.torrano.freshone.utils.PaymentUtils;
import com.torrano.freshone.utils.SharedPreferencesUtils;
import com.torrano.freshone.utils.SharedPreferencesUtilsConstants;
import com.torrano.freshone.view.CustomDialog;
import com.torrano.freshone.view.CustomDialog1;
import com.torrano.freshone.view.OnMeasureGridView;
import com.torrano.freshone.view.OnMeasureListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单提交
 */
public class OrderSubmissionActivity extends BaseActivity implements View.OnClickListener{


	@Bind(R.id.title_left)
	ImageButton titleLeft;
	@Bind(R.id.title_name)
	TextView titleName;
	@Bind(R.id.title_right)
	ImageView titleRight;
	@Bind(R.id.null_address_tv)
	TextView nullAddressTv;
	@Bind(R.id.provice_district)
	TextView proviceDistrict;
	@Bind(R.id.shortAddress)
	TextView shortAddress;
	@Bind(R.id.name_phone)
	TextView namePhone;
	@Bind(R.id.no_null_address_layout)
	LinearLayout noNullAddressLayout;
	@Bind(R.id.ib_layout_address)
	LinearLayout ibLayoutAddress;
	@Bind(R.id.order_sub)
	OnMeasureListView orderSub;
	@Bind(R.id.tv_orese_num)
	TextView tvOreseNum;
	@Bind(R.id.total_fee_a)
	TextView totalFeeA;
	@Bind(R.id.coupon_num)
	TextView couponNum;
	@Bind(R.id.coupon_name)
	TextView couponName;
	@Bind(R.id.coupon_layout)
	LinearLayout couponLayout;
	@Bind(R.id.shipper_fee)
	TextView shipperFee;
	@Bind(R.id.total_fee)
	TextView totalFee;
	@Bind(R.id.payment_gv)
	OnMeasureGridView paymentGv;
	@Bind(R.id.home_sv)
	ScrollView homeSv;
	@Bind(R.id.order_tip)
	TextView orderTip;
	@Bind(R.id.ib_submit_order)
	TextView ibSubmitOrder;
	@Bind(R.id.layout_transportationexpenses)
	LinearLayout layoutTransportationexpenses;
	@Bind(R.id.shipper_name)
	TextView shipperName;
	@Bind(R.id.txt_Fullcut)
	TextView txtFullcut;
	@Bind(R.id.viow_fullcut_lins)
	View viowFullcutLins;
	@Bind(R.id.layout_fullcut)
	LinearLayout layoutFullcut;
	@Bind(R.id.icon_right_intent)
	TextView iconRightIntent;
	@Bind(R.id.view_right_fuzhu)
	View viewRightFuzhu;

	/**
	 * One Volley queue serves the pre-check, order and store requests of this screen. Volley
	 * delivers their listeners on the main thread, so those listeners may touch views directly.
	 */
	private RequestQueue queue;

	private OrderSubmissionAdapter adapter;
	private PaymentAdapter pay_adapter;
	/**
	 * This is the working cart, filled from FreshoneApplication.datas in onCreate. It is shared
	 * with the list adapter and shrinks when an unbuyable item is tapped.
	 */
	private List<SpingData> daat = new ArrayList<SpingData>();
	private List<Payment> cates = new ArrayList<Payment>();
	/**
	 * data_name, data_id and imags are parallel arrays. Indexes 0 and 1 are the two online pay
	 * types and index 2 is the card. data() picks entries by position, so reordering one array
	 * alone would pair the wrong id, label and icon.
	 */
	private String[] data_name = {
		"微信支付","支付宝支付","鲜果卡支付"};
	private String[] data_id = { "wxapp_pay","ali_pay","nh_card"};
	
	private int[]	imags	={
		R.drawable.wx,
		R.drawable.zhifubao,
		R.drawable.huiyuanka
	};

	
	/**
	 * This flag is set in init. data() uses it to decide whether only the card payment is offered,
	 * and updetaUI uses it to decide whether the card balance is checked against the total.
	 */
	private boolean type_Vip = true; 
	private String card_storage =""; //用来判断用户可不可以使用会员卡的条件
	private String card_printed_num =""; //用来判断用户是否已激活
	/**
	 * Becomes false when the card cannot pay the current total, either because the balance is
	 * short or because a physical card is not activated. onClick then opens recharging instead of
	 * submitting.
	 */
	private boolean type_Vip_ye = true; 
	
	
	/**** 根据提交的地址 和 购物车中的数据 , 结算页面需要的内容** 服务器检查的**/
	private String pre_check_order_url ="";
	/**
	 * Holds the last successful pre-check result and stays null until one succeeds. That is why
	 * is_Fullcut and the carrier click both test it for null.
	 */
	private PreCheckOreer mPreCheckOreer;
	/**** · 获取可用的优惠码 **/
	private String coupons_url="";
	
	/**
	 * coupons and coupon_id travel separately: coupon_id is what the order carries, and coupon is
	 * only overwritten by the coupon picker's answer.
	 */
	private List<Coupon> coupons = new ArrayList<Coupon>();
	private Coupon coupon = new Coupon();
	
	private String nh_card_pay_url ="";
	
	private String order_url ="";
	private String address_url ="";
	private List<Address> addresses = new ArrayList<Address>();
	private String pay_type="wxapp_pay";//支付类型  默认微信支付
	
	
	private String address_id =""; // 地址 id
	private String coupon_id = "";  //优惠券
	/**
	 * The amount is in yuan, converted from the coupon's Reach_rmb, which is in cents, by dividing
	 * by 100.
	 */
	private Double coupon_pay = 0.0; //优惠券的金额
	/**
	 * Freight in yuan, taken from the chosen carrier or from the server's flat fee. updetaUI adds
	 * whatever remains after the free-freight reduction to the payable total.
	 */
	private Double shipper_pay = 0.0;
	
	/**
	 * Guards automatic carrier selection in pre_check_order. getLogistics_code clears it, so only
	 * the first check that returns carriers picks the cheapest one. Later rechecks keep whatever
	 * carrier is current.
	 */
	boolean IS_FREIGHT =true;
	

	/**
	 * This is the carrier code sent with the order. "-1" marks the flat-fee case with no carrier
	 * list, and it also stops onClick from opening the carrier picker.
	 */
	private String logistics_code="";
	
	
	/**
	 * Formatted freight string that is passed on to the success and failure screens.
	 */
	private String freight_fee; //运费
	
	/**
	 * Set to "N" when any goods in the last check came back unbuyable. Submission is refused until
	 * those items are removed.
	 */
	private String can_buy = "Y";
	/**
	 * True only after the most recent pre-check returned "200". An error code or a network failure
	 * sets it back to false.
	 */
	private boolean can_buy_is = false;
	
	/** 下单成功之后服务器返回的信息*/
	private Datyayinfo datyayinfo = new Datyayinfo();

	
	
	/**
	 * The currently chosen address. It is passed to the result screens and provides the text for
	 * the store lookup.
	 */
	private Address address_LLLL = new Address();
	
	
	private PPayUtils mPPayUtils;
	
	
	
	
	private POrderSubmission pOrderSubmission;
	
	
	private PAddress mPAddress;
	
	private PDataInfo mPDataInfo;
	/**
	 * Read from the launching intent in init. It is null when that extra is absent, and it is
	 * handed to PSping unchanged in updetaUI.
	 */
	private List<Reduce_Freight_Fee_Info> mReduce_freight_fee_infos;//免运费服务
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_submission);
		// Binding must come before init and initUI because both of them touch the bound views and
		// the adapters built around them.
		ButterKnife.bind(this);
		// init creates mPAddress and the presenters that the next lines use, so it has to run
		// before getListAddress.
		init();
		// daat is a separate list holding the same items as the shared cart. Removing items from
		// it does not shrink FreshoneApplication.datas.
		daat.addAll(FreshoneApplication.datas);
		mPAddress.getListAddress(new MyIAddress());
		// data() fills cates and sets pay_type before initUI hands cates to the payment adapter.
		data();
		initUI();

	}

	private void initUI() {
		titleName.setText(getResources().getString(R.string.title_order_submission));
		// Resets the scroll position to the top of the page when the screen opens.
		homeSv.smoothScrollTo(0,0);
		adapter = new OrderSubmissionAdapter(OrderSubmissionActivity.this, daat);
		orderSub.setAdapter(adapter);
		orderSub.setOnItemClickListener(new MyOnItemClickListener());
		pay_adapter	 = new PaymentAdapter(OrderSubmissionActivity.this, cates);
		paymentGv.setAdapter(pay_adapter);
		paymentGv.setOnItemClickListener(new Paymentlistener());
		
	}

	private void init() {
		FreshoneApplication.addActivity(OrderSubmissionActivity.this);
		mPPayUtils =new PPayUtils(this);
		mPDataInfo =new PDataInfo(OrderSubmissionActivity.this,new MyIDataInfo());
		// The member data comes back through MyIDataInfo. That callback records the card state and
		// stores the balance in FreshoneApplication.VIPYE.
		mPDataInfo.getmeinfo();
		/**
		*根据条件可用使用会员卡支付 **/
		type_Vip = PDataInfo.IS_vip(OrderSubmissionActivity.this);
		mPAddress = new PAddress(this);
		pOrderSubmission =new POrderSubmission(OrderSubmissionActivity.this,new MyIOrderSubmission());
		queue = Volley.newRequestQueue(OrderSubmissionActivity.this);
		// The unchecked cast trusts the caller to put a list of Reduce_Freight_Fee_Info under this
		// key.
		mReduce_freight_fee_infos = (List<Reduce_Freight_Fee_Info>) getIntent().getSerializableExtra("mReduce_freight_fee_infos");
	}



	/**
	 * Sums price times quantity over daat, using the member price when the user is a member. A
	 * catty item (IsCatty "Y") counts one unit more than goods_num, which matches the amount sent
	 * to the server. For example, goods_num "2" with vip_price "4.5" gives 3 × 4.5 = 13.5. A
	 * non-numeric price or count throws NumberFormatException.
	 */
	public Double getPay(){
		Double pay_d = 0.0;
		
		final int size = daat.size();
		 for (int i=0;i<size;i++){
			int goods_num = Integer.valueOf(daat.get(i).getGoods_num());
			if(daat.get(i).getIsCatty().equals("Y")){
				goods_num = goods_num+1;
			}
			if (PDataInfo.IS_vip(OrderSubmissionActivity.this)){
				pay_d =  pay_d + (Double.valueOf(daat.get(i).getVip_price())*goods_num);
			}else{
				pay_d =  pay_d + (Double.valueOf(daat.get(i).getPrice())*goods_num);
			}
		}
		return pay_d;
		
	}
	
	
	/**
	 * 判断  服务器返回的结算页面的满减条件
	 * @param allPay
	 * @return
	 */
	public	 boolean	 is_Fullcut( Double allPay){
		// Returns false, meaning the freight is waived, when allPay reaches the server's
		// shipper_level. For example, a level of "99" with allPay 120.0 gives false. With no check
		// result or no level, the result stays true.
		boolean isFullcut = true ;// 默认不满减
		
		if (mPreCheckOreer !=  null){
		if(mPreCheckOreer.getShipper_level()  != null ){
			String s_Shipper_level = mPreCheckOreer.getShipper_level() ;// 满多少金额  运费为零
			Log.e("s_Shipper_level", "" +s_Shipper_level);
			Double d_Shipper_level = Double.valueOf(s_Shipper_level);
			if (allPay >= d_Shipper_level) {
				isFullcut = false; // 满减
			} else {
				isFullcut = true; // 不满减
			}
		}
		}
		return  isFullcut	;
	}
	
	/**
	 * 判断  免运费服务的满减条件
	 * @param mKeyReduce_Freight_Fee_Info
	 * @param shipper_pay
	 * @return
	 */
	public	 boolean	 is_Fullcut_v3( PSping.KeyReduce_Freight_Fee_Info mKeyReduce_Freight_Fee_Info,double shipper_pay){
		// Returns false, meaning a free-freight reduction applies, when a reduction rule was found
		// and shipper_pay is above zero. For example, a matching rule with shipper_pay 8.0 gives
		// false, while the same rule with 0.0 gives true. With no rule at all, the result stays
		// true.
		boolean isFullcut = true ;// 默认不满减
		
		if (mKeyReduce_Freight_Fee_Info !=  null&&mKeyReduce_Freight_Fee_Info.getmReduce_Freight_Fee_Info() != null){
				String	s_Shipper_level = mKeyReduce_Freight_Fee_Info.getmReduce_Freight_Fee_Info().getReductionFee();// 满多少金额  运费为零 
				Log.e("s_Shipper_level", "" +s_Shipper_level);
				double d_Shipper_level = Double.valueOf(s_Shipper_level)/100;
				if (shipper_pay <=0 )  {
					isFullcut = true; // 不满减

			} else {
				isFullcut = false; // 满减
			}
		}
		return  isFullcut	;
	}


	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(OrderSubmissionActivity.this); // 上下文
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(OrderSubmissionActivity.this); // 上下文
		// While this screen is in front, myactivity is pointed at a new WelcomeActivity. Both
		// recharge paths set it to this activity just before leaving.
		FreshoneApplication.myactivity =new WelcomeActivity();
	}

	/***
	 * ·服务器对本次购买的商品进行检查以及结算
	 ***/
	private void pre_check_order() {

		
		// Builds the goods array the same way submit_order does: each entry has the goods id and
		// an amount, and catty items are sent as goods_num + 1 so the server's pricing matches
		// getPay.
		JsonArray goods = new JsonArray();
		for (int i = 0; i < daat.size(); i++) {
			JsonObject objects = new JsonObject();
			objects.addProperty("id", daat.get(i).getGoods_id());
			if (daat.get(i).getIsCatty().equals("Y")) {
				int num = Integer.valueOf(daat.get(i).getGoods_num());
				objects.addProperty("amount", Integer.valueOf(num + 1));
			} else {
				objects.addProperty("amount", daat.get(i).getGoods_num());
			}
			goods.add(objects);
		}
		JsonObject object = new JsonObject();
		// store_id is read from the application-wide value, which select_store may have just
		// replaced.
		object.addProperty("store_id", FreshoneApplication.store_id);
		object.addProperty("address_id", address_id);
		object.add("goods", goods);
		pre_check_order_url ="https://t.shop-api.example/api/v1/pre_check_order_v3.htm?mid=YOUR_MID";
		Log.e("pre_check_order_url", pre_check_order_url+ object.toString());
		MyJsonRequest request = new MyJsonRequest(CommonUtil.getCookie(OrderSubmissionActivity.this), pre_check_order_url,
				object.toString(), new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				Log.i("ress", response.toString());
				String code = response.optString("code");
				String data = response.optString("data");
				// On "200" the submit button gets its active background and the response data is
				// parsed into the new check result.
				if (code.equals("200")) {
					ibSubmitOrder.setBackgroundResource(R.drawable.shape_but_bg);
					Gson gson = new Gson();
					mPreCheckOreer = gson.fromJson(data, PreCheckOreer.class);
					
					if (IS_FREIGHT){
					if (mPreCheckOreer.getFastmail_fee_info() != null  &&  mPreCheckOreer.getFastmail_fee_info().size() !=0){
						// Picks the cheapest carrier, uses its fee as shipper_pay and shows its
						// name. The arrow icon signals that the carrier can be changed.
						logistics_code =getLogistics_code( mPreCheckOreer.getFastmail_fee_info()).getLogistics_code();
						shipper_pay = Double.valueOf(getLogistics_code( mPreCheckOreer.getFastmail_fee_info()).getLogistics_fee());
						shipperName.setText(getLogistics_code( mPreCheckOreer.getFastmail_fee_info()).getLogistics_name());
						iconRightIntent.setVisibility(View.VISIBLE);
					}else{
						// With no carrier list, the flat shipper_fee is used, and an empty string
						// counts as 0. "-1" blocks the carrier picker. IS_FREIGHT stays true in
						// this branch, so a later check can still pick a carrier.
						logistics_code ="-1";
						shipper_pay =  mPreCheckOreer.getShipper_fee().equals("")?0:Double.parseDouble(mPreCheckOreer.getShipper_fee()); 
						shipperName.setText("");
						iconRightIntent.setVisibility(View.GONE);
						viewRightFuzhu.setVisibility(View.VISIBLE);
					}
					}
					
					
					
					// The fee text and freight_fee are refreshed even when IS_FREIGHT was already
					// false, using the shipper_pay kept from earlier.
					String str_shipper_pay = "￥"+CommonUtil.getdoubleToString(shipper_pay);
					shipperFee.setText(str_shipper_pay);
					freight_fee = CommonUtil.getdoubleToString(shipper_pay);
					updetaUI();
						orderTip.setText(mPreCheckOreer.getOrder_tip());
					// can_buy is reset first and then turned to "N" if any checked goods is
					// unbuyable. Each goods' flag is copied onto the cart items with the same id,
					// so the adapter can mark them and a tap can remove them.
					can_buy = "Y";
					int size = mPreCheckOreer.getGoods().size();
					for (int i = 0; i < size; i++) {
						Goods g = mPreCheckOreer.getGoods().get(i);
						String id = g.getId();
						String can_buys= g.getCan_buy();
						if (can_buys.equals("N")) {
							can_buy = "N";
						}
						for (int j = 0; j < daat.size(); j++) {
							if (id.equals(daat.get(j).getGoods_id())) {
								daat.get(j).setCan_buy(can_buys);
							}
						
						}
					}
					adapter.notifyDataSetChanged();
					// Submission requires this flag, so the latest check of the cart must have
					// succeeded before an order can be placed.
					can_buy_is = true;
					/** 获取可用优惠码 */
					pOrderSubmission.getapplicable_coupons(daat);
				} else {
					can_buy_is = false;
					// Code 451 greys out the submit button and shows the server message in a
					// dialog, while any other code only shows a toast. can_buy_is is false in both
					// cases, so onClick will not submit.
					if("451".equals(response.optString("code"))){
						ibSubmitOrder.setBackgroundResource(R.drawable.shape_but_bg_eee);
						CustomDialogUtils.showCustomDialog(OrderSubmissionActivity.this, response.optString("data")+"", Gravity.CENTER);
						return;
					}else{
					CommonUtil.toast(OrderSubmissionActivity.this, response.optString("data")+ "");
					}
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				can_buy_is = false;
				CommonUtil.toast(getApplicationContext(), "服务器错误，请稍后重试！");
			}
		});
		// Sets an 8-second timeout with one retry and a backoff multiplier of 1.0, so the retry
		// waits just as long.
		request.setRetryPolicy(new DefaultRetryPolicy(8000, 1, 1.0f));
		queue.add(request);
	}

	/**
	 * Sorts the list in place, cheapest first, and returns its head; the caller has already
	 * checked that the list is not empty. Clearing IS_FREIGHT here is what stops later checks from
	 * overriding a carrier the user picked.
	 */
	private Fastmail_fee_info getLogistics_code(
			List<Fastmail_fee_info> fastmail_fee_info) {
		IS_FREIGHT = false;
		Comparator<Fastmail_fee_info> comparator = new PriceLowToHighComparator();
		Collections.sort(fastmail_fee_info,comparator);
		return fastmail_fee_info.get(0);
	}

	
		/**
		 * Recomputes every amount on screen. The payable total starts from getPay, which uses
		 * member prices where they apply, minus coupon_pay, and is floored at 0. The goods total
		 * shown in totalFeeA always uses regular prices and ignores the coupon.
		 */
		private void updetaUI() {
			Double all_pay1 =  getPay();
			all_pay1 = all_pay1 - coupon_pay;
			if (all_pay1 <= 0) {
				all_pay1 = 0.0;
			}
			/**商品总金额*/
			int num_size= 0;
			Double total_fee_m = 0.0;
			for (int i=0;i<daat.size();i++){
				// num_size adds goods_num as it is, so a catty item counts one unit fewer than the
				// amount that is billed.
				num_size =  num_size +Integer.parseInt(daat.get(i).getGoods_num());
				if(daat.get(i).getIsCatty().equals("Y")){
				int num = Integer.valueOf(daat.get(i).getGoods_num())+1 ;
				
					total_fee_m =total_fee_m+Double.parseDouble(daat.get(i).getPrice())*(num);
	 			}else{
	 				total_fee_m =total_fee_m+Double.parseDouble(daat.get(i).getPrice())*(Double.parseDouble(daat.get(i).getGoods_num()));
	 			}
			}
			tvOreseNum.setText("共"+num_size+"件商品，实付金额：");
			totalFeeA.setText("￥"+(CommonUtil.getdoubleToString(total_fee_m)));
			// PSping looks up the free-freight rule for the current goods amount in the list that
			// came with the intent.
			PSping.KeyReduce_Freight_Fee_Info mKeyReduce_Freight_Fee_Info  = PSping.getrReduceFreightFeeInfo(mReduce_freight_fee_infos,getPay(), 1);
			// When there is no rule or no freight, the full fee is added and the reduction row and
			// its divider are hidden.
			if(is_Fullcut_v3(mKeyReduce_Freight_Fee_Info,shipper_pay)){// //是否满减
				all_pay1 = all_pay1 + shipper_pay;
				txtFullcut.setText("￥0.00");
				layoutFullcut.setVisibility(View.GONE);
				viowFullcutLins.setVisibility(View.GONE);
			}else{
				// ReductionFee is in cents. The waived part is min(reduction, fee) and the rest is
				// payable. For example, a fee of 10.00 with "600" adds 4.00 and shows ￥6.00
				// waived, while "1500" adds 0 and shows ￥10.00.
				String s_Shipper_level = mKeyReduce_Freight_Fee_Info.getmReduce_Freight_Fee_Info().getReductionFee();// 满多少金额  运费为零 
				double d_Shipper_level = Double.valueOf(s_Shipper_level)/100;
				double d = (shipper_pay - d_Shipper_level) > 0 ? (shipper_pay - d_Shipper_level):0;
				all_pay1 = all_pay1 +d;
				layoutFullcut.setVisibility(View.VISIBLE);
				viowFullcutLins.setVisibility(View.VISIBLE);
				txtFullcut.setText("￥"+CommonUtil.getdoubleToString(Math.min(d_Shipper_level,shipper_pay)));
			}	
			
			totalFee.setText("￥"+(CommonUtil.getdoubleToString(all_pay1)));
			/* 判断 条件是否可用使用会员卡支付 */
			if (type_Vip && !FreshoneApplication.VIPYE.equals("")) {
				Double vipye = Double.parseDouble(FreshoneApplication.VIPYE)/100;
				Log.e("type_Vip_ye", "vipye" + vipye + "all_pay1" + all_pay1);
				// An electronic card, or a card type not yet known, is judged by its balance. For
				// example, VIPYE "1250.0" is 12.50, so a total of 15.00 switches the button to
				// recharge and marks the card option as short.
				if (card_storage.equals("ELECTRONIC_CARD") || card_storage.equals("")) {// 电子卡
					if (vipye < all_pay1) {
						ibSubmitOrder.setText("立即充值");
						type_Vip_ye = false;
						pay_adapter	.setisfu(false, "余额不足");
						pay_adapter.notifyDataSetChanged();
					} else {
						ibSubmitOrder.setText("提交订单");
						type_Vip_ye = true;
						pay_adapter	.setisfu(true, "");
						pay_adapter.notifyDataSetChanged();
					}

				} else if (card_storage.equals("IC_CARD")) {// 实体卡
					ibSubmitOrder.setText("到店激活");
					type_Vip_ye = false;
					pay_adapter	.setisfu(false, "尚未激活");
					pay_adapter.notifyDataSetChanged();
					orderTip.setText("请至门店激活鲜果卡后方可线上支付");
				}
			}
			Log.e("type_Vip_ye", "vipye" + FreshoneApplication.VIPYE
					+ "all_pay1" + all_pay1);
		
	}

	
	
	/**
	 * ·  提交订单
	 **/
	private void submit_order(String pay_type, String order_type, String address_id,String coupon_id,
			String store_id, String order_source, String is_grouper,
			String group_order_id, String goods_send_type,
			String send_date_type,String logistics_code) {
		
		// The progress dialog started here is stopped by the error listener and by the response
		// branches that show a result or a message.
		CommonUtil.startProgressDialog(OrderSubmissionActivity.this);
 
		JsonArray goods = new JsonArray();
		// 遍历list的时候
		for (int i = 0; i < daat.size(); i++) {
			JsonObject goods_ob = new JsonObject();
			goods_ob.addProperty("id", daat.get(i).getGoods_id());
			if (daat.get(i).getIsCatty().equals("Y")) {
				int num = Integer.valueOf(daat.get(i).getGoods_num());
					goods_ob.addProperty("amount", Integer.valueOf(num+1));
			} else {
				goods_ob.addProperty("amount", daat.get(i).getGoods_num());
			}

			goods.add(goods_ob);
		}
		// Only pay_type, address_id, coupon_id, goods_send_type, send_date_type and logistics_code
		// come from the arguments. order_type, order_source, is_grouper and group_order_id are
		// fixed values, and store_id is the application-wide id.
		JsonObject object = new JsonObject();
		object.addProperty("pay_type", pay_type); // 支付类型
		object.addProperty("order_type", "select_order"); // 订单类型
		object.addProperty("address_id", address_id);
		object.addProperty("coupon_id",coupon_id);
		object.addProperty("store_id", FreshoneApplication.store_id);
		object.addProperty("order_source","app");
		object.addProperty("is_grouper","N");
		object.addProperty("group_order_id","");
		object.addProperty("goods_send_type", goods_send_type); // 配送支付
		object.addProperty("send_date_type", send_date_type);
		object.addProperty("logistics_code",logistics_code);
		object.add("goods", goods);
		order_url ="https://t.shop-api.example/uapi/v1/order_v4.htm?mid=YOUR_MID";
		queue.add(new MyJsonRequest(CommonUtil.getCookie(OrderSubmissionActivity.this), order_url, object.toString()
		 ,new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					Log.e("response",response.toString());
					String code  = response.optString("code");
					if(code.equals("200")){
						Gson gson  =  new Gson();
						// datyayinfo keeps the server's answer for the order; every later payment
						// call and result screen reads the order number or details from it.
						datyayinfo = gson.fromJson(response.optString("data"), Datyayinfo.class);
						// The paid amount is read back from the totalFee text with the ￥ removed.
						// At 0 or less the order needs no payment, so it goes straight to the
						// success screen marked as paid.
						if (Double.valueOf(totalFee.getText().toString().replace("￥", "")) <= 0) {// 实付金额为零时直接下单成功
							CommonUtil.stopProgressDialog();
							Intent intent = new Intent(OrderSubmissionActivity.this,OrderSuccessActivity.class);
							intent.putExtra("datyayinfo", datyayinfo);
							intent.putExtra("start","已付款");
							intent.putExtra("address", address_LLLL);
							intent.putExtra("data",(Serializable)daat);
							intent.putExtra("cates",(Serializable)cates);
							intent.putExtra("freight_fee",freight_fee);
							intent.putExtra("coupon_fee",""+String.valueOf(coupon_pay));
							
							startActivity(intent);
						}else{
							// After a 2-second confirmation dialog shown from a background thread,
							// the FRESHOENACCOUNT preference decides the route. A value of "1"
							// pays from the account; anything else pays by card. Both results
							// arrive in MyIOrderSubmission.
							if(pay_type.equals("nh_card")){// 鲜果卡支付
								CommonUtil.stopProgressDialog();
								final CustomDialog1 dialog1 = new CustomDialog1(OrderSubmissionActivity.this, R.layout.layout_dialog5, R.style.Theme_dialog);
								dialog1.show();
								new Thread() {
									@Override
									public void run() {
										try {
											Thread.sleep(2000);
											dialog1.dismiss();// 逻辑功能代码
											if (SharedPreferencesUtils .getParam(
													getApplicationContext(),
													SharedPreferencesUtilsConstants.FRESHOENACCOUNT, "").toString().equals("1")) {/** 微笑账户*/
												 pOrderSubmission.freshone_account_pay(datyayinfo.getCo_nbr());
											}else{/** 鲜果卡*/
											pOrderSubmission.nh_card_pay(datyayinfo.getCo_nbr());
										}
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									}
							}.start();
								
								
							}else if(pay_type.equals("cod_pay")){
								// Cash on delivery completes the order without a payment step, and
								// the success screen shows the on-delivery state.
								Intent intent = new Intent(OrderSubmissionActivity.this,OrderSuccessActivity.class);
								intent.putExtra("datyayinfo", datyayinfo);
								intent.putExtra("start","到付");
								intent.putExtra("address", address_LLLL);
								intent.putExtra("data",(Serializable)daat);
								intent.putExtra("cates",(Serializable)cates);
								intent.putExtra("freight_fee",freight_fee);
								intent.putExtra("coupon_fee",""+String.valueOf(coupon_pay));
								startActivity(intent);
							}else{
							// Any other pay type goes through the common payment flow, which
							// reports back to MyPaymentInterface.
							mPPayUtils.getCommon_pay(datyayinfo.getCo_nbr(),pay_type,new MyPaymentInterface());
							}
							
						}
						// Once the order exists on the server, the shared cart is cleared whatever
						// happens with payment. getlistspingdata is handed the emptied list.
						FreshoneApplication.datas.clear();
						FreshoneApplication.getlistspingdata(FreshoneApplication.datas);
					}else{
						// For these codes the data field holds a JSON object whose msg is shown to
						// the user. Empty data shows nothing.
						if(code.equals("10011")||code.equals("10001")
								||code.equals("10002")||code.equals("10006")){
							String data1 = response.optString("data");
							if(!data1.equals("")){
								try {
									JSONObject	obj = new JSONObject(data1);
									String msg = 	obj.optString("msg");
									CommonUtil.toast(getApplicationContext(), msg);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}	
							CommonUtil.stopProgressDialog();
						}else{
						Log.e("data:", code + "data:");
						CommonUtil.stopProgressDialog();
						CommonUtil.toast(getApplicationContext(), response.optString("data"));}
					}		
					
				}
			},new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					CommonUtil.stopProgressDialog();
					CommonUtil.toast(getApplicationContext(), "服务器错误，请稍后重试！");
					
				}
			}));
	}

	/** 
	 * 首次加载数据  */
	private void data() {
		// Members get only the card option, preselected. Everyone else gets the two online options
		// with the first one selected. pay_type is set to match the preselected entry, so
		// submitting without tapping a choice still sends a valid type.
		if(type_Vip){
			cates.clear();
			Payment payment = new Payment();
			payment.setPay_id(data_id[2]);
			payment.setPay_name(data_name[2]);
			payment.setIamg(imags[2]);
			payment.setSelect("1");
			cates.add(payment);
			pay_type = "nh_card";
		}else{
			cates.clear();
			pay_type = "wxapp_pay";
			Payment payment = new Payment();
			payment.setPay_id(data_id[0]);
			payment.setPay_name(data_name[0]);
			payment.setIamg(imags[0]);
			payment.setSelect("1");
			cates.add(payment);
			
			Payment payment1 = new Payment();
			payment1.setPay_id(data_id[1]);
			payment1.setPay_name(data_name[1]);
			payment1.setIamg(imags[1]);
			payment1.setSelect("0");
			cates.add(payment1);
		}
	}
	
		/**
		 * This one handler serves the five click views wired by the ViewBinder and tells them
		 * apart by view id.
		 */
		@Override
		@OnClick({ R.id.title_left, R.id.ib_layout_address,R.id.coupon_layout, R.id.ib_submit_order,R.id.layout_transportationexpenses})
		public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.title_left:
			this.finish();
			break;
		case R.id.ib_submit_order: /**提交订单*/
				// The checks run in order and the first failure wins: empty cart, no address, no
				// pay type, last check not successful, unbuyable goods, physical card, then
				// insufficient balance. The order is sent only when all of them pass.
				if(daat.size()<1){
					CommonUtil.toast(getApplicationContext(),"您的购物车没有商品哦~");}
				else if(address_id.equals("")){
					CommonUtil.toast(OrderSubmissionActivity .this,"请选择地址");
				} else if(pay_type.equals("")){
					CommonUtil.toast(OrderSubmissionActivity .this,"请选择支付方式！");
				}else if (!can_buy_is){// 判断本次提交的GOODs 是不是还有库存
					CommonUtil.toast(getApplicationContext(),"网络出错了，请稍后重试");
				}else if(can_buy.equals("N")){// 判断本次提交的GOODs 是不是还有库存
					CommonUtil.toast(getApplicationContext(),"请把没有库存的商品删除");
				}else if(card_storage.equals("IC_CARD")){//  判断条件是 实体卡是否激活电子卡是否可用 
					intent = new Intent(OrderSubmissionActivity .this,ActivationQrcodeCardActivity.class);
					intent.putExtra("isto","1");
					intent.putExtra("card_printed_num",card_printed_num);
					startActivity(intent);
				}else if (!type_Vip_ye){ // 判断余额是否充足 
					  FreshoneApplication.myactivity = OrderSubmissionActivity.this;
					  startActivity(new Intent(OrderSubmissionActivity.this,VipRechargeActivity.class));
				}else{ 
					send_date_type_pop();
				}
			break;
		case R.id.ib_layout_address: /** 地址*/
			// Both address screens are started with request code 0, and onActivityResult acts only
			// on result code 2 from them.
			if(!PAddress.ISaddressNoNull()){/*没有地址*/
				intent = new Intent(OrderSubmissionActivity.this,AddAddressActivity.class);
				startActivityForResult(intent,0);
			}else{/*有地址*/
				SharedPreferencesUtils.setParam(getApplicationContext(),SharedPreferencesUtilsConstants.CJOOSE_INTENT_ADDRESS,"0");
				intent = new Intent(OrderSubmissionActivity.this,AddressActivity.class);
				startActivityForResult(intent,0);
			}
			break;
		case R.id.coupon_layout: /**优惠券*/
			// The coupon picker receives the cart and the current payable text, and it answers
			// with result 13 on request 12.
			intent = new Intent(OrderSubmissionActivity .this,CouponSelectActivity.class);
			intent.putExtra("data", (Serializable)daat);
			intent.putExtra("total_fee", totalFee.getText().toString().trim());
			startActivityForResult(intent,12);
			break;
			
		case R.id.layout_transportationexpenses:// 选择快递
			// The carrier list opens only after a check has returned carriers and the flat-fee
			// marker is not set. Result 103 on request 104 carries the choice back.
			if(!logistics_code.equals("-1")&&mPreCheckOreer != null&&mPreCheckOreer.getFastmail_fee_info() != null
					&&mPreCheckOreer.getFastmail_fee_info().size() != 0){// 快递信息不能为空
			intent	= new Intent(OrderSubmissionActivity .this,FreightActivity.class);
			intent.putExtra("freight", (Serializable) mPreCheckOreer.getFastmail_fee_info());
			startActivityForResult(intent, 104);  
			}
			
			break;
		
		default:
			break;
		}
	}

		/**
		 * Always submits with send_date_type "anyday", because no delivery date choice is offered.
		 */
		private void send_date_type_pop() {
			String send_date_type = "anyday";
			httpsubmit_order(send_date_type);
		}
	

		 /**
		  * The first cart item's send type is used for the whole order. onClick only gets here
		  * with a non-empty daat.
		  */
		 private void	httpsubmit_order(String send_date_type){
			 submit_order(pay_type,"", address_id,coupon_id,
						"","", "","", daat.get(0).getGoods_send_type(), send_date_type,logistics_code);
			
		}

		 
		 /** 余额不足的时候 提示用户去充值*/
		private void vipInsufficientBalance(String data) {
			// Shows the server's failure text with a button that leads to the recharge screen.
			final CustomDialog dialog1 = new CustomDialog(OrderSubmissionActivity.this, R.layout.layout_dialog, R.style.Theme_dialog);
			dialog1.show();
			TextView dialog_cancel = (TextView) dialog1.findViewById(R.id.dialog_cancel);
			TextView dialog_dial = (TextView) dialog1.findViewById(R.id.dialog_dial);
			TextView dialog_title = (TextView) dialog1.findViewById(R.id.dialog_title);
			TextView dialog_content = (TextView) dialog1.findViewById(R.id.dialog_content);
			dialog_dial.setText("去充值");
			dialog_content.setText(data);
			dialog_content.setGravity(Gravity.CENTER);
			WindowManager wm1 = (OrderSubmissionActivity.this).getWindowManager();
			int width1 = wm1.getDefaultDisplay().getWidth();
			ViewGroup.LayoutParams para;
			para = dialog_content.getLayoutParams();
			para.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			// Sets the content width to 65% of the display width, so a 1080-pixel display gives
			// 702.
			para.width = (int) (width1 - width1 * 0.35);//设置内容的宽  
			dialog_content.setLayoutParams(para);
			dialog_title.setText("提示");
			dialog_cancel.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog1.dismiss();
				}
			});

			dialog_dial.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// myactivity is pointed back at this screen before the recharge screen opens.
					FreshoneApplication.myactivity = OrderSubmissionActivity.this;
					startActivity(new Intent(OrderSubmissionActivity.this,VipRechargeActivity.class));
					dialog1.dismiss();
				}
			});
		}
		
		

		/**
		 * Three request/result pairs are handled independently: coupon (12/13), address (0/2) and
		 * carrier (104/103).
		 */
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			 // A null intent with result 13 means no coupon, so all coupon state is cleared and
			 // the totals recomputed. Reach_rmb is in cents, so "500" becomes 5.0.
			 if(requestCode==12&&resultCode==13){ 
					if(data!=null){
						coupon =(Coupon) data.getSerializableExtra("coupon");
						 coupon_id = coupon.getCoupon_id();
						 couponName.setText(""+coupon.getCoupon_name());
						 coupon_pay = Double.valueOf(coupon.getReach_rmb());
						 coupon_pay=coupon_pay/100;
						 updetaUI();
					}else{
						  coupon_id = ""; 
						couponName.setText("");
					     coupon_pay = 0.0;
					     updetaUI();
					}	
		 }
			 
			 if(requestCode==0&&resultCode==2){
					if(data!=null){
						// When the shared flag reports no address, the list is reloaded instead of
						// reading the extra. A new MyIAddress runs one pre-check on its first
						// callback.
						if(FreshoneApplication.ISnulladdress){
							mPAddress.getListAddress(new MyIAddress());
						}else{
					noNullAddressLayout.setVisibility(View.VISIBLE);
					nullAddressTv.setVisibility(View.GONE);
					Address address = (Address) data.getSerializableExtra("address");
					address_LLLL = address;
					proviceDistrict.setText(address.getProvice()+" "+address.getCity()+" "+address.getDistrict());
					shortAddress.setText(address.getCommunity()+" "+address.getShortAddress());
					namePhone.setText(address.getContacts()+"("+address.getPhone()+")");
					address_id = address.getId();
						}
					// A new address can belong to another store, so the store lookup runs first
					// and then starts the cart check.
					select_store();// 可用选择门店
				}else{
					noNullAddressLayout.setVisibility(View.GONE);
					nullAddressTv.setVisibility(View.VISIBLE);
				}
				}
			 
			 
			 // A chosen carrier only changes the fee and totals on this screen. The cart is not
			 // checked again with the server.
			 if(104==requestCode){// 选择运费
					if(103==resultCode&&data!=null){
						Fastmail_fee_info fastmail_fee_info  =(Fastmail_fee_info) data.getSerializableExtra("fastmail_fee_info");
						logistics_code = fastmail_fee_info.getLogistics_code();
						
						shipper_pay = Double.valueOf(fastmail_fee_info.getLogistics_fee());
						String str_shipper_pay = "￥"+CommonUtil.getdoubleToString(shipper_pay);
						shipperFee.setText(str_shipper_pay);
						freight_fee = CommonUtil.getdoubleToString(shipper_pay);
						shipperName.setText(fastmail_fee_info.getLogistics_name());
						updetaUI();
					}
					
				}
			 
			 
			
		}

		/**
		 * Joins the address parts, each preceded by a dash, so province P, city C and so on give
		 * "-P-C-D-Community-Street". A null part is appended as "null".
		 */
		public String getAddress_desc(Address address){
			StringBuffer address_desc = new StringBuffer();
			address_desc.append("-");
			address_desc.append(address.getProvice());
			address_desc.append("-");
			address_desc.append(address.getCity());
			address_desc.append("-");
			address_desc.append(address.getDistrict());
			address_desc.append("-");
			address_desc.append(address.getCommunity());
			address_desc.append("-");
			address_desc.append(address.getShortAddress());
			return address_desc.toString();
		}
		/***获取配送门店 ***/
		 private void	select_store(){
			 
			 // The store is looked up by the address text alone; the coordinates and address_id
			 // are sent empty.
			 Map<String,String> params = new HashMap<String,String>();
			 params.put("pos_x", "");
			 params.put("pos_y", "");
			 params.put("address_desc", getAddress_desc(address_LLLL));
			 params.put("address_id","");
			 String url =Constants.getURLencode("https://t.shop-api.example/api/v1/merchant/select_store.htm?mid=YOUR_MID", params);
			 Log.e("url", url);
			 queue.add(new JsonObjectPostRequest(com.android.volley.Request.Method.POST,url
					 ,new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject object) {
						Log.e("tag", object.toString());
						String code = object.opt("code").toString();
						String data = object.opt("data").toString(); 
						if(code.equals("200")){
							try {
								JSONObject obj = new JSONObject(data);
								String	steat_Id = obj.optString("id");
								// A different store id replaces FreshoneApplication.store_id and
								// sets IS_GH_STORE_ID, which opens the reshop dialog. The
								// pre-check still runs afterwards, against the new store.
								if(steat_Id.equals(FreshoneApplication.store_id)){
									FreshoneApplication.IS_GH_STORE_ID = false;
								}else{
									FreshoneApplication.store_id = steat_Id;
									FreshoneApplication.IS_GH_STORE_ID = true;
								}
								
								
								if(FreshoneApplication.IS_GH_STORE_ID){
									showdialogme("您选择的配送地址已经变更地区，请重新选购商品！");
								}
								pre_check_order(); 
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}else{
							CommonUtil.toast(getApplicationContext(),"服务器错误，请稍后重试!");
						}
					}
				},new Response.ErrorListener() {
					
					@Override
					public void onErrorResponse(VolleyError arg0) {
						CommonUtil.toast(getApplicationContext(),"服务器错误，请稍后重试!");
					}
				}, null));
		 }
		 
		 /**
		  * This dialog forces one choice, since its cancel button is hidden. Confirming clears the
		  * address and the shared cart, selects tab 1 on the main screen, sets
		  * ChooseFragment1.isaddress and closes this screen.
		  */
		 private void	showdialogme(String content){
				
				final CustomDialog1 dialog1 = new CustomDialog1(OrderSubmissionActivity.this, R.layout.layout_dialog1, R.style.Theme_dialog);
				dialog1.show();
				TextView dialog_cancel = (TextView) dialog1.findViewById(R.id.dialog_cancel);
				TextView dialog_dial = (TextView) dialog1.findViewById(R.id.dialog_dial);
				TextView layout_dialog_content = (TextView) dialog1.findViewById(R.id.layout_dialog_content);
				layout_dialog_content.setText(content);
				dialog_cancel.setVisibility(View.GONE);
				dialog_cancel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						address_id = "";
						dialog1.dismiss();
					}
				});
				dialog_dial.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dialog1.dismiss();
						address_id = "";
						FreshoneApplication.datas.clear();
						FreshoneApplication.getlistspingdata(FreshoneApplication.datas);
						MainActivity.TEB_NUM = 1;
						ChooseFragment1.isaddress = true;
						OrderSubmissionActivity.this.finish();
						
					}
				});
		 }
		/**
		 * Keeps a single selection: every entry is cleared, the tapped one is marked "1", and
		 * pay_type follows it.
		 */
		private class  Paymentlistener  implements AdapterView.OnItemClickListener{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				for (int i = 0; i < cates.size(); i++) {
					cates.get(i).setSelect("0");
				}
				cates.get(position).setSelect("1");
				pay_type	= cates.get(position).getPay_id();
				pay_adapter.notifyDataSetChanged();
			}
		}
		
		
		/**
		 * Orders carriers by fee, lowest first; for example, fees "12", "8" and "10" sort to 8,
		 * 10, 12. Each comparison parses the fees as Double, so a non-numeric fee throws
		 * NumberFormatException during the sort.
		 */
		private   class PriceLowToHighComparator implements Comparator<Fastmail_fee_info> {
		    @Override
		    public int compare(Fastmail_fee_info lhs,Fastmail_fee_info rhs) {
		      // 按升序排列
		    	Double	 lhs_Double = Double.valueOf(lhs.getLogistics_fee());
		    	Double	 rhs_Double = Double.valueOf(rhs.getLogistics_fee());
		    	return ((lhs_Double-rhs_Double >0)?1:(lhs_Double-rhs_Double <0)?-1:0);	
		      }
		}


		
		
		/**
		 * Callbacks from the common payment flow. Success goes to the success screen marked as
		 * paid; failure shows a toast and opens the failure screen with the same order details.
		 */
		private class MyPaymentInterface  implements PaymentUtils.PaymentInterface{

			@Override
			public void paymentSuccess() {
				CommonUtil.stopProgressDialog();
				final Intent intent = new Intent(OrderSubmissionActivity.this,OrderSuccessActivity.class);
				intent.putExtra("datyayinfo", datyayinfo);
				intent.putExtra("start","已付款");
				intent.putExtra("address", address_LLLL);
				intent.putExtra("data",(Serializable)daat);
				intent.putExtra("cates",(Serializable)cates);
				intent.putExtra("freight_fee",freight_fee);
				intent.putExtra("coupon_fee",""+String.valueOf(coupon_pay));
				startActivity(intent);
			}

			@Override
			public void paymentFail() {
				CommonUtil.toast(getApplicationContext(), "支付失败");
				Intent intent = new Intent(OrderSubmissionActivity.this,OrderFailureActivity.class);
					intent.putExtra("datyayinfo", datyayinfo);
					intent.putExtra("address", address_LLLL);
					intent.putExtra("data",(Serializable)daat);
					intent.putExtra("cates",(Serializable)cates);
					intent.putExtra("freight_fee",freight_fee);
					intent.putExtra("coupon_fee",""+String.valueOf(coupon_pay));
					startActivity(intent);
			}}
		

		/**
		 * Only items that the last check marked "N" react to a tap. The item is removed from daat
		 * and the cart is checked again, so can_buy and the totals reflect what remains.
		 */
		private class MyOnItemClickListener implements AdapterView.OnItemClickListener{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 点击不能购买的商品时移除, 并重新检查订单
				if(daat.get(position).getCan_buy().equals("N")){
				 daat.remove(position);
				 adapter.notifyDataSetChanged();
				 pre_check_order();}
				
			}
			
		}


		

		/**
		 * Shows the first address in the list as the default. When the list is empty, the
		 * empty-address hint is shown and address_id keeps its earlier value.
		 */
		private class MyIAddress implements PAddress.IListAddress{
			boolean IS_ONE =true;
			@Override
			public void getListAddress(List<Address> addresses) {
				if (addresses.size() > 0) {
					final Address address = addresses.get(0);
					address_LLLL = address;
					noNullAddressLayout.setVisibility(View.VISIBLE);
					nullAddressTv.setVisibility(View.GONE);
					proviceDistrict.setText(address.getProvice()+ " "+ address.getCity()+" "+ address.getDistrict());
					shortAddress.setText(address.getCommunity()+" "+ address.getShortAddress());
					namePhone.setText(address.getContacts() +" (" + address.getPhone() + ")");
					address_id = address.getId();
					
				} else {
					noNullAddressLayout.setVisibility(View.GONE);
					nullAddressTv.setVisibility(View.VISIBLE);
				}
				
				// IS_ONE belongs to this instance, so each new MyIAddress starts exactly one
				// pre-check, on its first callback.
				if(IS_ONE){
					IS_ONE = false;
					pre_check_order();
				}
				
			}
		}
		
		
		
		/**
		 * Applies only to members. A card user gets card_storage, card_printed_num and the balance
		 * converted from yuan to cents, so "12.5" becomes "1250.0". An account user's total is
		 * already in cents. Either way, VIPYE ends up as a cents string that updetaUI divides by
		 * 100.
		 */
		private class  MyIDataInfo implements IDataInfo {

			@Override
			public void getDataInfo(Me_data mMe_data) {
				if(mPDataInfo.IS_vip()){/** 判断此用户是否是会员*/
					if(!mPDataInfo.IS_freshOneAccount()){/** 判断此用户是不是微笑账户*/
						card_storage = mMe_data.getCard().getCard_storage();
						card_printed_num = mMe_data.getCard().getCard_printed_num();
						String card_balance = mMe_data.getCard().getCard_balance();//**	 * 金额 */
						Double card_balances = 0.0;
						if(!card_balance.equals("")){
							card_balances = Double.valueOf(card_balance)*100;// 转化成分
						}
						FreshoneApplication.VIPYE = card_balances+""; 
					}else{
						FreshoneApplication.VIPYE = mMe_data.getFreshOneAccount().getTotalRMB();// 返回是分
					}
				}
				
			}}
		
		
		/**
		 * Receives the results of the presenter calls made from this screen: the two balance
		 * payments and the coupon lookup.
		 */
		private class MyIOrderSubmission implements IOrderSubmission{
			/**
			 * Any code other than "200" means the account payment failed, and the server message
			 * is shown in the recharge prompt.
			 */
			@Override
			public void freshone_account_pay(String code,String data) {
				if(code.equals("200")){
					final Intent intent = new Intent(OrderSubmissionActivity.this,OrderSuccessActivity.class);
					intent.putExtra("datyayinfo", datyayinfo);
					intent.putExtra("start","已付款");
					intent.putExtra("address", address_LLLL);
					intent.putExtra("data",(Serializable)daat);
					intent.putExtra("cates",(Serializable)cates);
					intent.putExtra("freight_fee",freight_fee);
					intent.putExtra("coupon_fee",""+String.valueOf(coupon_pay));
					startActivity(intent);
					CommonUtil.stopProgressDialog();
				}else{
					/** 支付失败, 提示充值*/
					CommonUtil.stopProgressDialog();
					vipInsufficientBalance(data);
					}
				
			}
			
			/**
			 * Preselects the first applicable coupon, converting Reach_rmb from cents, and
			 * recomputes the totals. When none apply, only the count "0" is shown and any earlier
			 * coupon_id stays.
			 */
			@Override
			public void applicable_coupons(List<Coupon> coupons) {
				int size = coupons.size();
				couponNum.setText(size+"张可用");
				if(size >0){
					coupon_id = coupons.get(0).getCoupon_id();
					couponName.setText(""+coupons.get(0).getCoupon_name());
					coupon_pay = Double.valueOf( coupons.get(0).getReach_rmb());
					coupon_pay = coupon_pay/100;
					updetaUI();
				 }
				
				}
			
				
			
			/**
			 * Card payment result: "200" opens the success screen marked as paid, and any other
			 * code shows the server message in the recharge prompt.
			 */
			@Override
			public void nh_card_pay(String code,String data) {
				if(code.equals("200")){
					 Intent intent = new Intent(OrderSubmissionActivity.this,OrderSuccessActivity.class);
					 intent.putExtra("datyayinfo", datyayinfo);
					 intent.putExtra("start","已付款");
					 intent.putExtra("address", address_LLLL);
					 intent.putExtra("data",(Serializable)daat);
					 intent.putExtra("cates",(Serializable)cates);
					 intent.putExtra("freight_fee",freight_fee);
					 intent.putExtra("coupon_fee",""+String.valueOf(coupon_pay));
					 startActivity(intent);
					 CommonUtil.stopProgressDialog();
				}else{
					/** 支付失败, 提示充值*/
					CommonUtil.stopProgressDialog();
					vipInsufficientBalance(data);
				}
			}

			
		}
	
	}
