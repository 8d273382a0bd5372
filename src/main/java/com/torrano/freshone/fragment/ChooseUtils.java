/*
 * Static helpers for the product-choice list screen. One group scans the rows now attached to a
 * PinnedHeaderListView, picks a random row (or a random sub-item within a multi-item row) that has
 * non-empty text, highlights it, and slides a banner in with that text; it falls back to a fixed
 * message and a second layout when nothing is found. Other helpers swap filter icon images, run a
 * timed expand animation, and bind row views into ChooseexpandableListAdapter.ChildHolder fields
 * for one-, two- and three-product layouts. The rest read the cached category JSON from
 * SharedPreferences, parse it with Gson, fill countdown end times, and choose recommended goods.
 * checkStatusDB writes the snapshot under CHOOSE_GOODS_STATUS that checkStatusUPdataDB later reads
 * back, and checkGoodsBuyAmount reads the static list ChooseFragment1.mCheckGoodsBuyAmount.
 */
package com.torrano.freshone.fragment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.torrano.freshone.R;
import com.torrano.freshone.adapter.ChooseexpandableListAdapter;
import com.torrano.freshone.ens.Cates;
import com.torrano.freshone.ens.Cates_goods;
import com.torrano.freshone.ens.CheckGoodsBuyAmount;
import com.torrano.freshone.pinnedheaderlistview.PinnedHeaderListView;
import com.torrano.freshone.utils.CommonUtil;
import com.torrano.freshone.utils.SharedPreferencesUtils;
import com.torrano.freshone.utils.SharedPreferencesUtilsConstants;
import com.torrano.freshone.utils.ViewWrapper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state; every method is static, and the only field is the flag that textShow
 * sets and then reads.
 */
public class ChooseUtils {
	/**
	 * Written by textShow before it is read on every call, so it only carries the result of the
	 * latest call: true when a recommendation text was found, false when the fallback message was
	 * shown.
	 */
	private static boolean isText=true;

	/**
	 * Restores the default background on the currently attached rows only, because getChildCount
	 * and getChildAt cover just the child views on screen. Type 1 resets the single row layout and
	 * types 2 and 3 reset two or three sub-item layouts; any other type changes nothing. Each
	 * lookup is null-checked because rows of a different layout may lack those ids.
	 */
	public static void updataguanggaorestore(PinnedHeaderListView mExpandableListView, int type) {
		int all_size = mExpandableListView.getChildCount();
		for(int i=0;i<all_size;i++){
			View v = mExpandableListView.getChildAt(i);
			if(v!=null){
				if(type==1){
					LinearLayout	mLinearLayout = (LinearLayout) v.findViewById(R.id.item_chooseexpandable_child_layout);
					if(mLinearLayout!=null){
						mLinearLayout.setBackgroundResource(R.drawable.shape_yuan_hui_bg_d0);
					}

				}else if(type==2){
					RelativeLayout	layout_item_1 =(RelativeLayout) v.findViewById(R.id.layout_item_1);
					RelativeLayout     layout_item_2 = (RelativeLayout) v.findViewById(R.id.layout_item_2);


					if(layout_item_1!=null){
						layout_item_1.setBackgroundResource(R.drawable.shape_yuan_hui_bg_d0);

					}
					if(layout_item_2!=null){
						layout_item_2.setBackgroundResource(R.drawable.shape_yuan_hui_bg_d0);

					}
				}else if(type==3){
					RelativeLayout	layout_item_1=(RelativeLayout) v.findViewById(R.id.layout_item_1);
					RelativeLayout    layout_item_2 = (RelativeLayout) v.findViewById(R.id.layout_item_2);
					RelativeLayout	layout_item_3=(RelativeLayout) v.findViewById(R.id.layout_item_3);
					if(layout_item_1!=null){
						layout_item_1.setBackgroundResource(R.drawable.shape_yuan_hui_bg_d0);
					}
					if(layout_item_2!=null){
						layout_item_2.setBackgroundResource(R.drawable.shape_yuan_hui_bg_d0);
					}
					if(layout_item_3!=null){
						layout_item_3.setBackgroundResource(R.drawable.shape_yuan_hui_bg_d0);

					}
				}
			}
		}
	}
	/**
	 * Picks one recommendation from the visible rows, highlights it, and shows its text in
	 * advertisement_layout_content. getAllView supplies the candidate rows, updataguanggaorestore
	 * clears any earlier highlight, and the result decides which of the two banner layouts slides
	 * in.
	 */
	public static void textShow(final RelativeLayout advertisement_layout, final PinnedHeaderListView mExpandableListView, int type, TextView advertisement_layout_content, RelativeLayout advertisement_layout_null_1){
		// The width is read before any visibility change and becomes the slide-in start offset; a
		// layout that has not been measured gives 0, so it appears without visible motion.
		int mWidth1 = advertisement_layout.getWidth();
		List<View> all_view = getAllView(mExpandableListView,type);
		String data="";
		// Math.random() is in [0,1), so with 4 candidate rows 4*r floors to an index from 0 to 3;
		// with no candidates the index is 0 and the size check below leaves v null.
		int asb = (int)(Math.random()*all_view.size());
		View v=null;
		if(all_view.size()>0){
			v=all_view.get(asb);
		}
		LinearLayout mLinearLayout=null;
		View view=null;
		if(v!=null){
			// For a type-1 row this supplies the text; for types 2 and 3 the branch below replaces
			// data whenever it selects a sub-item.
			mLinearLayout = (LinearLayout) v.findViewById(R.id.item_chooseexpandable_child_layout);
			if(mLinearLayout!=null){
				TextView     xinwen_tv = (TextView) v.findViewById(R.id.xinwen_tv);
				data = xinwen_tv.getText().toString().trim();

			}
		}
		if (type == 2) {
			if(v!=null){
				RelativeLayout	layout_item_1 =(RelativeLayout) v.findViewById(R.id.layout_item_1);
				RelativeLayout     layout_item_2 = (RelativeLayout) v.findViewById(R.id.layout_item_2);
				List<View> views = new ArrayList<>();
				List<String> tetx = new ArrayList<>();
				TextView     xinwen_tv = (TextView) v.findViewById(R.id.xinwen_tv);
				TextView     xinwen_tv1 = (TextView) v.findViewById(R.id.xinwen_tv1);
				String str_tv =xinwen_tv.getText().toString();
				String str_tv1 =xinwen_tv1.getText().toString();
				// A sub-item enters views only together with its text in tetx, so both lists keep
				// the same indices and tetx.get(kkk) is the text of views.get(kkk).
				if(!str_tv.equals("")){
					views.add(layout_item_1);
					tetx.add(str_tv);
				}

				if(!str_tv1.equals("")){
					views.add(layout_item_2);
					tetx.add(str_tv1);
				}
				// Same random pick within the row: with two non-empty sub-items kkk is 0 or 1.
				// When views is empty, getLayoutView returns null and data keeps its earlier
				// value.
				int kkk = (int)(Math.random()*views.size());
				view = getLayoutView(kkk,views);
				if (view != null) {
					data = tetx.get(kkk);
				}
			}

		}else  if (type == 3) {

			if(v!=null){
				RelativeLayout	layout_item_1=(RelativeLayout) v.findViewById(R.id.layout_item_1);
				RelativeLayout    layout_item_2 = (RelativeLayout) v.findViewById(R.id.layout_item_2);
				RelativeLayout	layout_item_3=(RelativeLayout) v.findViewById(R.id.layout_item_3);
				List<View> views = new ArrayList<>();
				List<String> tetx = new ArrayList<>();
				TextView     xinwen_tv = (TextView) v.findViewById(R.id.xinwen_tv);
				TextView     xinwen_tv1 = (TextView) v.findViewById(R.id.xinwen_tv1);
				TextView     xinwen_tv2 = (TextView) v.findViewById(R.id.xinwen_tv2);
				String str_tv =xinwen_tv.getText().toString();
				String str_tv1 =xinwen_tv1.getText().toString();
				String str_tv2 =xinwen_tv2.getText().toString();
				// Same paired filling as in the two-item branch, extended to a third sub-item.
				if(!str_tv.equals("")){
					views.add(layout_item_1);
					tetx.add(str_tv);
				}

				if(!str_tv1.equals("")){
					views.add(layout_item_2);
					tetx.add(str_tv1);
				}
				if(!str_tv2.equals("")){
					views.add(layout_item_3);
					tetx.add(str_tv2);
				}
				int kkk = (int)(Math.random()*views.size());
				view = getLayoutView(kkk,views);
				if (view != null) {
					data = tetx.get(kkk);
				}
			}
		}
		// Every visible row is reset before the new highlight is applied, so at most one item
		// carries the highlight background afterwards.
		updataguanggaorestore(mExpandableListView, type);
		// An empty result covers both no candidate rows and a selected row whose text was empty.
		if(data.equals("")){
			isText=false;
			advertisement_layout_content.setText("鲜果君会努力为您推荐合适的产品哦~");
		}else{
			isText=true;
			advertisement_layout_content.setText(""+data);
			// Type 1 highlights the whole row layout, while types 2 and 3 highlight only the
			// chosen sub-item view.
			if(type==1){
				if(mLinearLayout!=null){
					mLinearLayout.setBackgroundResource(R.drawable.shape_bg_f_lv_d5_tu);
				}
			}else if(type==2){
				if(view!=null)
					view.setBackgroundResource(R.drawable.shape_bg_f_lv_d5_tu);
			}

			if(type==3){
				if(view!=null)
					view.setBackgroundResource(R.drawable.shape_bg_f_lv_d5_tu);

			}
		}
		Log.e("isText", ""+isText);

		// With a text, advertisement_layout slides from -width to 0 over 500 ms and the fallback
		// layout is hidden; without one, the fallback layout slides in only if it was not already
		// visible, so repeated empty results do not replay its animation.
		if(isText){
			advertisement_layout.setVisibility(View.VISIBLE);

			ObjectAnimator objectAnimator1 = new ObjectAnimator();
			objectAnimator1 = ObjectAnimator.ofFloat(advertisement_layout, "translationX", -mWidth1, 0);
			objectAnimator1.setDuration(500).start();

			if (advertisement_layout_null_1.getVisibility() == View.VISIBLE) {
				advertisement_layout_null_1.setVisibility(View.GONE);
			}

		}else{

			if ((advertisement_layout_null_1.getVisibility() != View.VISIBLE)) {


				ObjectAnimator objectAnimator1 = new ObjectAnimator();
				objectAnimator1 = ObjectAnimator.ofFloat(advertisement_layout_null_1, "translationX", -advertisement_layout_null_1.getWidth(), 0);
				objectAnimator1.setDuration(500).start();


				advertisement_layout_null_1.setVisibility(View.VISIBLE);
			}


			// The text banner is hidden in the fallback case so the two layouts are never shown
			// together by this method.
			if (advertisement_layout.getVisibility() == View.VISIBLE) {
				advertisement_layout.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Collects the attached rows that have at least one non-empty text for the given layout type.
	 * Type 1 trims the text, so a row with only spaces is skipped; types 2 and 3 compare untrimmed
	 * text and skip rows that lack any of the needed TextViews.
	 */
	private static List<View> getAllView(PinnedHeaderListView mExpandableListView, int type) {
		List<View> all_views = new ArrayList<>();
		int all_size = mExpandableListView.getChildCount();
		for(int i=0;i<all_size;i++){
			View v = mExpandableListView.getChildAt(i);
			if(type==1){
				LinearLayout	mLinearLayout = (LinearLayout) v.findViewById(R.id.item_chooseexpandable_child_layout);
				if(mLinearLayout!=null){
					TextView 	xinwen_tv = (TextView) v.findViewById(R.id.xinwen_tv);
					if(!xinwen_tv.getText().toString().trim().equals("")){
						all_views.add(v);
					}
				}

			}else if(type==2){
				if (v != null) {
					TextView 	xinwen_tv = (TextView) v.findViewById(R.id.xinwen_tv);
					TextView 	xinwen_tv1 = (TextView) v.findViewById(R.id.xinwen_tv1);
					if((xinwen_tv!=null)&&(xinwen_tv1!=null)){
						String str_tv =xinwen_tv.getText().toString();
						String str_tv1 =xinwen_tv1.getText().toString();
						// A two-item row qualifies when either of its texts is non-empty, so
						// textShow can still find a sub-item in it.
						if(!str_tv.equals("")||!str_tv1.equals("")){
							all_views.add(v);
						}

					}

				}

			}else  if (type == 3) {

				if (v != null) {
					TextView 	xinwen_tv = (TextView) v.findViewById(R.id.xinwen_tv);
					TextView 	 xinwen_tv1 = (TextView) v.findViewById(R.id.xinwen_tv1);
					TextView 	 xinwen_tv2 = (TextView) v.findViewById(R.id.xinwen_tv2);
					if((xinwen_tv!=null)&&(xinwen_tv1!=null)&&(xinwen_tv2!=null)){
						String str_tv =xinwen_tv.getText().toString();
						String str_tv1 =xinwen_tv1.getText().toString();
						String str_tv2 =xinwen_tv2.getText().toString();
						if(!str_tv.equals("")||!str_tv1.equals("")||!str_tv2.equals("")){
							all_views.add(v);
						}

						}
				}
			}
		}
		return all_views;
	}

	/**
	 * Returns the element at kkk, or null when the index is out of range (for example index 0 of
	 * an empty list), printing the stack trace instead of throwing.
	 */
	private static View getLayoutView(int kkk, List<View> views) {
		View v=null;
		try {
			v=views.get(kkk);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return v;
	}

	/**
	 * tab 1 works on the first icon group and any other tab value on the second. All three icons
	 * of that group are reset first, then only the icon at position 1, 2 or 3 gets its selected
	 * image; any other position leaves the group reset.
	 */
	public static void is(int tab, int position,ImageView screen_iamg_one, ImageView screen_iamg_two,
                                             ImageView screen_iamg_three, ImageView screen_iamg_default, ImageView screen_iamg_fruits, ImageView screen_iamg_price){
		if(tab==1){
			fu(screen_iamg_one, screen_iamg_two, screen_iamg_three);
			if (position == 1) {//高亮
				screen_iamg_one.setImageResource(R.drawable.i111);
			} else if(position == 2){
				screen_iamg_two.setImageResource(R.drawable.i112);
			}else if(position == 3){
				screen_iamg_three.setImageResource(R.drawable.i113);
			}

		}else{
			fu1(screen_iamg_default, screen_iamg_fruits, screen_iamg_price);
			if (position == 1) {//高亮
				screen_iamg_default.setImageResource(R.drawable.i211);
			} else if(position == 2){
				screen_iamg_fruits.setImageResource(R.drawable.i212);
			}else if(position == 3){
				screen_iamg_price.setImageResource(R.drawable.i213);
			}

		}
	}

	/**重置第一组筛选图标*/
	public static void fu(ImageView screen_iamg_one, ImageView screen_iamg_two, ImageView screen_iamg_three){
		screen_iamg_one.setImageResource(R.drawable.i101);
		screen_iamg_two.setImageResource(R.drawable.i102);
		screen_iamg_three.setImageResource(R.drawable.i103);
	}
	/**重置第二组筛选图标*/
	public static void fu1(ImageView screen_iamg_default, ImageView screen_iamg_fruits, ImageView screen_iamg_price){
		screen_iamg_default.setImageResource(R.drawable.i201);
		screen_iamg_fruits.setImageResource(R.drawable.i202);
		screen_iamg_price.setImageResource(R.drawable.i203);
	}



	/**开启动画，展开布局*/
	public static void startAnimator(final View layout, final Context context, final ImageView iamg_x1, final LinearLayout layout1, final LinearLayout layout2, final LinearLayout layout3){
		// Runs a staged timeline from the moment of the call: at 0 ms the icon spins 360° over
		// 1000 ms and the layout width grows from 0 over 400 ms; at 300 ms the height grows from
		// 40dp to 420dp over 400 ms; at 450 ms layout1 and layout2 appear; at 600 ms layout3
		// appears; at 1000 ms the icon image and final layout params are set. Each new Handler()
		// binds to the calling thread's Looper, so the call must come from a thread that has one,
		// such as the main thread.
		int mWidth = CommonUtil.getScreenWidth(context);
		iamg_x1.setImageResource(R.drawable.x1);
		ObjectAnimator.ofFloat(iamg_x1, "rotation", 0f, 360f).setDuration(1000).start();

		// ObjectAnimator.ofInt drives the property named "width" on the ViewWrapper target instead
		// of on the raw view. With a 1080px screen at density 3, the end width is 1080 - 60 =
		// 1020px.
		ViewWrapper viewWrapper1 = new ViewWrapper(layout);
		ObjectAnimator objectAnimator1 = new ObjectAnimator();
		objectAnimator1 = ObjectAnimator.ofInt(viewWrapper1, "width",  0,  mWidth - CommonUtil.dip2px(context, 20));
		objectAnimator1.setDuration(400).start();

		new Handler().postDelayed(new Runnable() { //延迟执行
			@Override
			public void run() {
				ViewWrapper viewWrapper1 = new ViewWrapper(layout);
				ObjectAnimator objectAnimator1 = new ObjectAnimator();
				objectAnimator1 = ObjectAnimator.ofInt(viewWrapper1, "height",  CommonUtil.dip2px(context, 40),  CommonUtil.dip2px(context, 420));
				objectAnimator1.setDuration(400).start();
			}
		}, 300);
		new Handler().postDelayed(new Runnable() { //延迟执行
			@Override
			public void run() {
				layout1.setVisibility(View.VISIBLE);
				layout2.setVisibility(View.VISIBLE);
			}
		}, 450);
		new Handler().postDelayed(new Runnable() { //延迟执行
			@Override
			public void run() {
				layout3.setVisibility(View.VISIBLE);
			}
		}, 600);

		new Handler().postDelayed(new Runnable() { //延迟执行
			@Override
			public void run() {
				iamg_x1.setImageResource(R.drawable.x0);
				// These params fix the size at the end values of both animations. The top margin
				// centres the 420dp box: with a 1920px screen height at density 3 it is 960 - 630
				// = 330px. The layout's parent receives LinearLayout.LayoutParams here.
				LinearLayout.LayoutParams pl = new LinearLayout.LayoutParams(mWidth - CommonUtil.dip2px(context, 20), CommonUtil.dip2px(context, 420));
				pl.leftMargin = CommonUtil.dip2px(context, 0);
				pl.rightMargin = CommonUtil.dip2px(context, 0);
				pl.topMargin= CommonUtil.getScreenHeight(context)/2-CommonUtil.dip2px(context, 210);
				pl.bottomMargin = CommonUtil.dip2px(context, 30);
				layout.setLayoutParams(pl);
			}
		}, 1000);
	}


	/**
	 * Linear scan of the shared static list that returns the first entry whose goods id matches,
	 * or null when none does; goods_id must not be null because equals is called on it.
	 */
	public static CheckGoodsBuyAmount checkGoodsBuyAmount(String goods_id) {
		for (int i = 0; i < ChooseFragment1.mCheckGoodsBuyAmount.size(); i++) {
			if(goods_id.equals(ChooseFragment1.mCheckGoodsBuyAmount.get(i).getGoods_id())){
				return ChooseFragment1.mCheckGoodsBuyAmount.get(i);
			}
		}

		return null;
	}

	/**
	 * Fills the holder for the single-product row layout; each field is looked up by id in
	 * convertView, and any id missing from the inflated layout leaves that field null.
	 */
	public static void item_chooseexpandable_child(View convertView, ChooseexpandableListAdapter.ChildHolder childHolder){
			/* 初始化页面 */
		childHolder.xinwen_tv = (TextView) convertView
				.findViewById(R.id.xinwen_tv);
		childHolder.item_chooseexpandable_child_imag = (SimpleDraweeView) convertView
				.findViewById(R.id.item_chooseexpandable_child_imag);
		childHolder.item_chooseexpandable_child_layout = (LinearLayout) convertView
				.findViewById(R.id.item_chooseexpandable_child_layout);
		childHolder.item_chooseexpandable_child_name = (TextView) convertView
				.findViewById(R.id.item_chooseexpandable_child_name);
		childHolder.item_chooseexpandable_child_content = (TextView) convertView
				.findViewById(R.id.item_chooseexpandable_child_content);
		childHolder.item_chooseexpandable_child_retail_price = (TextView) convertView
				.findViewById(R.id.item_chooseexpandable_child_retail_price);
		childHolder.item_chooseexpandable_child_member_price = (TextView) convertView
				.findViewById(R.id.item_chooseexpandable_child_member_price);
		childHolder.item_chooseexpandable_child_member_th_price = (TextView) convertView
				.findViewById(R.id.item_chooseexpandable_child_member_th_price);
		childHolder.item_chooseexpandable_child_member_addsping = (ImageView) convertView
				.findViewById(R.id.item_chooseexpandable_child_member_addsping);
		childHolder.mCvCountdownViewTest1 = (CountdownView) convertView.findViewById(R.id.cv_countdownViewTest1);
		childHolder.layout_select_limit_time = (FrameLayout) convertView.findViewById(R.id.layout_select_limit_time);
		childHolder.layout_time_mian = (FrameLayout) convertView.findViewById(R.id.layout_time_mian);
		childHolder.layout_time = (LinearLayout) convertView.findViewById(R.id.layout_time);
		childHolder.time_content = (TextView) convertView.findViewById(R.id.time_content);
		childHolder.ic_sold_out = (ImageView) convertView.findViewById(R.id.ic_sold_out);
		childHolder.view = (LinearLayout) convertView.findViewById(R.id.layout);
		childHolder.item_right_top_txt = (TextView) convertView.findViewById(R.id.item_right_top_txt);
		childHolder.layout_select_purchase_restrictions = (FrameLayout) convertView.findViewById(R.id.layout_select_purchase_restrictions);
	}
	/**
	 * Fills the holder for the two-product row. The first product uses the same ids and holder
	 * fields as the single-product row, and the second product uses the suffixed ids, so code that
	 * reads the shared fields works on both layouts.
	 */
	public static void item_chooseexpandable_child_2(View convertView, ChooseexpandableListAdapter.ChildHolder childHolder){
			/* 初始化页面 */
		childHolder.item_chooseexpandable_child_imag = (SimpleDraweeView) convertView
				.findViewById(R.id.item_chooseexpandable_child_imag);
		childHolder.item_chooseexpandable_child_imag2 = (SimpleDraweeView) convertView
				.findViewById(R.id.item_chooseexpandable_child_imag2);
		childHolder.item_chooseexpandable_child_name = (TextView) convertView
				.findViewById(R.id.item_chooseexpandable_child_name);
		childHolder.item_chooseexpandable_child_name2 = (TextView) convertView
				.findViewById(R.id.item_chooseexpandable_child_name2);

		childHolder.item_chooseexpandable_child_retail_price = (TextView) convertView
				.findViewById(R.id.item_chooseexpandable_child_retail_price);
		childHolder.item_chooseexpandable_child_retail_price2 = (TextView) convertView
				.findViewById(R.id.item_chooseexpandable_child_retail_price2);

		childHolder.item_chooseexpandable_child_member_price = (TextView) convertView
				.findViewById(R.id.item_chooseexpandable_child_member_price);
		childHolder.item_chooseexpandable_child_member_price2 = (TextView) convertView
				.findViewById(R.id.item_chooseexpandable_child_member_price2);

		childHolder.layout_item_1 = (RelativeLayout) convertView
				.findViewById(R.id.layout_item_1);
		childHolder.layout_item_2 = (RelativeLayout) convertView
				.findViewById(R.id.layout_item_2);

		childHolder.layout_view = (View) convertView
				.findViewById(R.id.layout_view);

		childHolder.xinwen_tv = (TextView) convertView
				.findViewById(R.id.xinwen_tv);
		childHolder.xinwen_tv_1 = (TextView) convertView
				.findViewById(R.id.xinwen_tv1);

		childHolder.item_chooseexpandable_child_member_addsping = (ImageView) convertView
				.findViewById(R.id.item_chooseexpandable_child_member_addsping);
		childHolder.item_chooseexpandable_child_member_addsping1 = (ImageView) convertView
				.findViewById(R.id.item_chooseexpandable_child_member_addsping1);

		//被抢购也第一个商品
		childHolder.mCvCountdownViewTest1 = (CountdownView) convertView.findViewById(R.id.cv_countdownViewTest1);
		childHolder.layout_select_limit_time = (FrameLayout) convertView.findViewById(R.id.layout_select_limit_time);
		childHolder.layout_time_mian = (FrameLayout) convertView.findViewById(R.id.layout_time_mian);
		childHolder.layout_time = (LinearLayout) convertView.findViewById(R.id.layout_time);
		childHolder.time_content = (TextView) convertView.findViewById(R.id.time_content);
		childHolder.item_right_top_txt = (TextView) convertView.findViewById(R.id.item_right_top_txt);
		childHolder.layout_select_purchase_restrictions = (FrameLayout) convertView.findViewById(R.id.layout_select_purchase_restrictions);

		//被抢购也第二个商品
		childHolder.item_right_top_txt_1 = (TextView) convertView.findViewById(R.id.item_right_top_txt_1);
		childHolder.layout_select_purchase_restrictions_1 = (FrameLayout) convertView.findViewById(R.id.layout_select_purchase_restrictions_1);
		childHolder.mCvCountdownViewTest2 = (CountdownView) convertView.findViewById(R.id.cv_countdownViewTest2);
		childHolder.layout_select_limit_time_2 = (FrameLayout) convertView.findViewById(R.id.layout_select_limit_time_2);
		childHolder.layout_time_mian_2 = (FrameLayout) convertView.findViewById(R.id.layout_time_mian_2);
		childHolder.layout_time_2 = (LinearLayout) convertView.findViewById(R.id.layout_time_2);
		childHolder.time_content_2 = (TextView) convertView.findViewById(R.id.time_content_2);
		childHolder.ic_sold_out = (ImageView) convertView.findViewById(R.id.ic_sold_out);
		childHolder.ic_sold_out_2 = (ImageView) convertView.findViewById(R.id.ic_sold_out_2);

	}
	/**
	 * Fills the holder for the three-product row, extending the two-product bindings with a third
	 * image, name, prices, text, countdown group, sold-out icon and purchase-restriction frame.
	 */
	public static void item_chooseexpandable_child_3(View convertView,	ChooseexpandableListAdapter.ChildHolder  childHolder)
	{
		/* 初始化页面 */
		childHolder.item_chooseexpandable_child_imag = (SimpleDraweeView) convertView
				.findViewById(R.id.item_chooseexpandable_child_imag);
		childHolder.item_chooseexpandable_child_imag2 = (SimpleDraweeView) convertView
				.findViewById(R.id.item_chooseexpandable_child_imag2);
		childHolder.item_chooseexpandable_child_imag3 = (SimpleDraweeView) convertView
				.findViewById(R.id.item_chooseexpandable_child_imag3);

		childHolder.item_chooseexpandable_child_name = (TextView) convertView
				.findViewById(R.id.item_chooseexpandable_child_name);
		childHolder.item_chooseexpandable_child_name2 = (TextView) convertView
				.findViewById(R.id.item_chooseexpandable_child_name2);
		childHolder.item_chooseexpandable_child_name3 = (TextView) convertView
				.findViewById(R.id.item_chooseexpandable_child_name3);

		childHolder.item_chooseexpandable_child_retail_price = (TextView) convertView
				.findViewById(R.id.item_chooseexpandable_child_retail_price);
		childHolder.item_chooseexpandable_child_retail_price2 = (TextView) convertView
				.findViewById(R.id.item_chooseexpandable_child_retail_price2);
		childHolder.item_chooseexpandable_child_retail_price3 = (TextView) convertView
				.findViewById(R.id.item_chooseexpandable_child_retail_price3);


		childHolder.item_chooseexpandable_child_member_price = (TextView) convertView
				.findViewById(R.id.item_chooseexpandable_child_member_price);
		childHolder.item_chooseexpandable_child_member_price2 = (TextView) convertView
				.findViewById(R.id.item_chooseexpandable_child_member_price2);
		childHolder.item_chooseexpandable_child_member_price3 = (TextView) convertView
				.findViewById(R.id.item_chooseexpandable_child_member_price3);


		childHolder.xinwen_tv = (TextView) convertView
				.findViewById(R.id.xinwen_tv);
		childHolder.xinwen_tv_1= (TextView) convertView
				.findViewById(R.id.xinwen_tv1);
		childHolder.xinwen_tv_2 = (TextView) convertView
				.findViewById(R.id.xinwen_tv2);

		childHolder.layout_view = (View) convertView
				.findViewById(R.id.layout_view);
		childHolder.layout_item_1 = (RelativeLayout) convertView
				.findViewById(R.id.layout_item_1);
		childHolder.layout_item_2 = (RelativeLayout) convertView
				.findViewById(R.id.layout_item_2);
		childHolder.layout_item_3 =(RelativeLayout) convertView
				.findViewById(R.id.layout_item_3);

		childHolder.mCvCountdownViewTest1 = (CountdownView) convertView.findViewById(R.id.cv_countdownViewTest1);
		childHolder.layout_select_limit_time = (FrameLayout) convertView.findViewById(R.id.layout_select_limit_time);
		childHolder.layout_time_mian = (FrameLayout) convertView.findViewById(R.id.layout_time_mian);
		childHolder.layout_time = (LinearLayout) convertView.findViewById(R.id.layout_time);
		childHolder.time_content = (TextView) convertView.findViewById(R.id.time_content);

		childHolder.mCvCountdownViewTest2 = (CountdownView) convertView.findViewById(R.id.cv_countdownViewTest2);
		childHolder.layout_select_limit_time_2 = (FrameLayout) convertView.findViewById(R.id.layout_select_limit_time_2);
		childHolder.layout_time_mian_2 = (FrameLayout) convertView.findViewById(R.id.layout_time_mian_2);
		childHolder.layout_time_2 = (LinearLayout) convertView.findViewById(R.id.layout_time_2);
		childHolder.time_content_2 = (TextView) convertView.findViewById(R.id.time_content_2);

		childHolder.mCvCountdownViewTest3 = (CountdownView) convertView.findViewById(R.id.cv_countdownViewTest3);
		childHolder.layout_select_limit_time_3 = (FrameLayout) convertView.findViewById(R.id.layout_select_limit_time_3);
		childHolder.layout_time_mian_3 = (FrameLayout) convertView.findViewById(R.id.layout_time_mian_3);
		childHolder.layout_time_3 = (LinearLayout) convertView.findViewById(R.id.layout_time_3);
		childHolder.time_content_3 = (TextView) convertView.findViewById(R.id.time_content_3);

		childHolder.ic_sold_out = (ImageView) convertView.findViewById(R.id.ic_sold_out);
		childHolder.ic_sold_out_2 = (ImageView) convertView.findViewById(R.id.ic_sold_out_2);
		childHolder.ic_sold_out_3 = (ImageView) convertView.findViewById(R.id.ic_sold_out_3);

		childHolder.item_right_top_txt = (TextView) convertView.findViewById(R.id.item_right_top_txt);
		childHolder.layout_select_purchase_restrictions = (FrameLayout) convertView.findViewById(R.id.layout_select_purchase_restrictions);

		childHolder.item_right_top_txt_1 = (TextView) convertView.findViewById(R.id.item_right_top_txt_1);
		childHolder.layout_select_purchase_restrictions_1 = (FrameLayout) convertView.findViewById(R.id.layout_select_purchase_restrictions_1);
		childHolder.item_right_top_txt_2 = (TextView) convertView.findViewById(R.id.item_right_top_txt_2);
		childHolder.layout_select_purchase_restrictions_2 = (FrameLayout) convertView.findViewById(R.id.layout_select_purchase_restrictions_2);

	}

	/**
	 * Mutates and returns the same Cates. Only goods whose is_time_group is "Y" get a countdown
	 * from CommonUtil.gettimeLong(start, end) and an end time of now plus that countdown: a
	 * countdown of 90000 ms at time T gives an end time of T + 90000. A category with a null goods
	 * list is returned unchanged.
	 */
	public static Cates gettime_goods(Cates mCates) {
		// Read once, so all goods in one category share the same base time for their end times.
		long curTime=System.currentTimeMillis();
		if(mCates.getCates_goods()!=null){
			int size = mCates.getCates_goods().size();
			for(int j=0;j<size;j++){
				if(mCates.getCates_goods().get(j).getIs_time_group().equals("Y")){
					long time = CommonUtil.gettimeLong(mCates.getCates_goods().get(j).getGroup_start_time(), mCates.getCates_goods().get(j).getGroup_end_time());
					mCates.getCates_goods().get(j).setCountdown(time);
					long l = curTime+mCates.getCates_goods().get(j).getCountdown();
					mCates.getCates_goods().get(j).setEndTime(curTime+mCates.getCates_goods().get(j).getCountdown());
				}
			}
		}
		return mCates;
	}
	/**
	 * Returns the goods list of the category at position in the cached data, or null when there is
	 * no cache; a position outside the list throws IndexOutOfBoundsException.
	 */
	public static List<Cates_goods> getCates_goodsShow(Context context, int position) {
		if(getCates_goods(context)==null){
			return null;
		}
		List<Cates> mCates = getCates_goods(context);
		List<com.torrano.freshone.ens.Cates_goods> cates_goods = mCates.get(position).getCates_goods();
		return cates_goods;
	}
	/**
	 * Parses the JSON cached under CHOOSE_GOODS. The expected shape is an object whose "code" is
	 * the string "200" and whose "data" is an array of objects, each holding a "cate" object for
	 * Gson. An empty cache returns null, and any other code leaves cates null.
	 */
	public static List<Cates> getCates_goods(Context context) {

		String getchoosedata = SharedPreferencesUtils.getParam(context, SharedPreferencesUtilsConstants.CHOOSE_GOODS, "").toString();
		if(getchoosedata.equals("")){
			return null;
		}else{
			JSONObject jsonsStr;
			String json_string;
			// 解析中途出错时返回已解析的部分
			List<Cates> cates = null;
			try {
				jsonsStr = new JSONObject(getchoosedata);
				Object code = jsonsStr.opt("code");
				// code is compared with the String "200" through Object.equals, so a JSON number
				// 200 (read as an Integer) does not match and the method returns null.
				if(code.equals("200")){
					json_string = jsonsStr.opt("data").toString();	
					JSONArray arre = new JSONArray(json_string);

					cates = new ArrayList<>();
					cates.clear();
					for(int i=0;i<arre.length();i++){
						JSONObject obje = arre.getJSONObject(i);

						String object = obje.optString("cate");
						Cates mCates=  new Cates();
						Gson gson = new Gson();
						mCates = gson.fromJson(object.toString(), Cates.class);
						// Countdown end times are filled at parse time, so they are relative to
						// when this method runs, not when the cache was written.
						mCates = gettime_goods(mCates);
							
						cates.add(mCates);
					}
					
					return cates;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return cates;
		}

	}

	/**
	 * Stores {"url": <value under IS_CHOOSE_GOODS_STATUS>, "cates_str": <Gson array of mCates>}
	 * under CHOOSE_GOODS_STATUS. With url "a" and one category the result is
	 * {"url":"a","cates_str":[{...}]}. The url text is inserted as is between quotes.
	 */
	public static void checkStatusDB(Context context, List<Cates> mCates) {
		Gson gson = new Gson();
		String cates_str = gson.toJson(mCates);
		Object param = SharedPreferencesUtils.getParam(context, SharedPreferencesUtilsConstants.IS_CHOOSE_GOODS_STATUS, "");
		String url = param.toString();
		SharedPreferencesUtils.setParam(context, SharedPreferencesUtilsConstants.CHOOSE_GOODS_STATUS, "{\"url\":\"" + url + "\",\"cates_str\":" + cates_str + "}");
	}

	/**
	 * Returns the stored copy of mCates from the CHOOSE_GOODS_STATUS snapshot when the stored url
	 * equals url and a stored category has the same type_id; otherwise it returns mCates
	 * unchanged. A snapshot that cannot be parsed (including the empty default) also returns
	 * mCates.
	 */
	public static Cates checkStatusUPdataDB(Activity context, Cates mCates, String url) {
		Cates mCates_check = null;
		Object param_status = SharedPreferencesUtils.getParam(context, SharedPreferencesUtilsConstants.CHOOSE_GOODS_STATUS, "");
		String status_str = param_status.toString();
		JSONObject rs;
		String str_data;
		String str_url;
		try {
			rs = new JSONObject(status_str);
			str_data = rs.optString("cates_str");
			str_url = rs.optString("url");
		} catch (JSONException e) {
			e.printStackTrace();
			return mCates;
		}
		if (str_url.equals(url)) {
			List<Cates> mCates_list = getCates(str_data);
			int size = (mCates_list == null) ? 0 : mCates_list.size();
			// The loop does not stop at the first match, so when several stored categories share
			// the type_id the last one wins.
			for (int i = 0; i < size; i++) {
				if (mCates_list.get(i).getType_id().equals(mCates.getType_id())) {
					mCates_check = mCates_list.get(i);
				}
			}
			if (mCates_check != null) {
				return mCates_check;
			}
		}
		return mCates;
	}

	/**
	 * Parses a JSON array of Cates objects and fills their countdowns. If the array itself cannot
	 * be parsed the result is null; if a later element fails, the categories parsed before it are
	 * returned.
	 */
	private static List<Cates> getCates(String str_data) {
		JSONArray result = null;
		List<Cates> mCates=null;
		try {
			result = new JSONArray(str_data);
			mCates = new ArrayList<>();
			for(int i=0;i<result.length();i++){
				JSONObject objects = result.getJSONObject(i);
				Cates mCates1=	new Gson().fromJson(objects.toString().toString(), Cates.class);
				mCates1 = gettime_goods(mCates1);
				mCates.add(mCates1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mCates;
	}

	/**
	 * 获取推荐商品信息
	 */
	public static List<Cates_goods> getSpingDataInfo(Context mContext, Double goods_pay) {
		// Only the exact string "vip" counts as VIP, which switches the compared price from price
		// to discount_price.
		Object param_type_vip = SharedPreferencesUtils.getParam(mContext, SharedPreferencesUtilsConstants.VIP_TYPE_VIP, "");
		boolean isVip = param_type_vip.toString().equals("vip");

		List<Cates_goods> spingCates_goods = new ArrayList<>();
		List<Cates_goods> allspingCates_goods = new ArrayList<>();
		List<Cates_goods> allCates_goods = new ArrayList<>();
		List<Cates> mCates = ChooseUtils.getCates_goods(mContext);
		int size = (mCates == null) ? 0 : mCates.size();
		allCates_goods.clear();
		spingCates_goods.clear();
		allspingCates_goods.clear();
		for (int i = 0; i < size; i++) {
			if (mCates.get(i).getCates_goods() != null) {
				allCates_goods.addAll(mCates.get(i).getCates_goods());
			}
		}
		Integer all_size = allCates_goods.size();
		// Prices are parsed with Double.valueOf, so a null or non-numeric price throws instead of
		// skipping the item.
		for (int i = 0; i < all_size; i++) {
			Double goods_pay_abc = 0.0;
			if (isVip) {
				goods_pay_abc = Double.valueOf(allCates_goods.get(i).getDiscount_price());
			} else {
				goods_pay_abc = Double.valueOf(allCates_goods.get(i).getPrice());
			}
			// The item's price must also be at least goods_pay: with goods_pay 30.0, an item
			// priced "35.5" with amount "12" and limit_amount "0" is kept, while one priced "20"
			// is dropped.
			if (!allCates_goods.get(i).getIs_time_group().equals("Y") && !allCates_goods.get(i).getAmount().equals("0") && allCates_goods.get(i).getLimit_amount().equals("0") && goods_pay_abc>=goods_pay) {//非限时购 && 有库存 && 不限购
				allspingCates_goods.add(allCates_goods.get(i));
				Log.e("goods_pay", goods_pay_abc + "goods_pay:goods_all_pay" + goods_pay);

			}
		}

		int allsping_size = (allspingCates_goods == null) ? 0 : allspingCates_goods.size();
		Set<Cates_goods> set_Cates_goods = new HashSet<Cates_goods>();
		// With at least six candidates, random indices are drawn until the set holds six distinct
		// goods, and repeated draws are absorbed by the set; distinctness follows Cates_goods
		// equals and hashCode. The returned order is the HashSet iteration order, not the order of
		// the draws. With fewer than six candidates, all of them are returned in list order.
		if (allspingCates_goods.size() >= 6) {
		while (set_Cates_goods.size() < 6) {
			int random = (int) (Math.random() * allsping_size);
			set_Cates_goods.add(allspingCates_goods.get(random));
		}
		spingCates_goods.clear();
		spingCates_goods.addAll(set_Cates_goods);
			return spingCates_goods;
		}
		return allspingCates_goods;
	}
}
