/*
 * Shows one store's details from a StoreData passed in the intent: the name as title, a main image
 * sized from the screen width, and the description with indented paragraphs. The navigation button
 * forwards the same StoreData to StoreNavigationActivity.
 */
package com.torrano.freshone;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.torrano.freshone.activity.BaseActivity;
import com.torrano.freshone.ens.StoreData;
import com.torrano.freshone.utils.CommonUtil;

/**
 * 门店详情
 * 
 * 
 */
public class StoreDataInfoActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton title_left;// 返回
	private TextView title_name;// 标题
	private TextView content, ib_daohang;// 门店概况,导航
	private SimpleDraweeView ic_imag;// 门店图片
	int width1 = 0;
	/**
	 * onCreate replaces this with the intent extra, so the extra must be present; its fields are
	 * read right away.
	 */
	private StoreData data = new StoreData();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_data_info);

		WindowManager wm1 = this.getWindowManager();
		width1 = wm1.getDefaultDisplay().getWidth();

		data = (StoreData) getIntent().getSerializableExtra("data");

		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText(data.getStore_name());
		title_left = (ImageButton) findViewById(R.id.title_left);
		title_left.setOnClickListener(this);

		ib_daohang = (TextView) findViewById(R.id.ib_daohang);// 导航
		ib_daohang.setOnClickListener(this);

		content = (TextView) findViewById(R.id.content);
		ic_imag = (SimpleDraweeView) findViewById(R.id.ic_imag);
		ViewGroup.LayoutParams para = ic_imag.getLayoutParams();
		// Height is two thirds of the screen width, and width is the screen width minus 20dp; on a
		// 1080px-wide screen the height is 1080 - 360 = 720.
		para.height = width1-(width1/3);
		para.width = width1-CommonUtil.dip2px(this, 20.0F);
		ic_imag.setLayoutParams(para);

		// The same drawable serves as the placeholder while loading and as the fallback when
		// loading fails, and both are focus-cropped.
		GenericDraweeHierarchy mGenericDraweeHierarchy = new GenericDraweeHierarchyBuilder(
				getResources())
				.setPlaceholderImage(
						ContextCompat.getDrawable(this,
								R.drawable.iamg_null_1),
						ScalingUtils.ScaleType.FOCUS_CROP)
				.setFailureImage(
						ContextCompat.getDrawable(this,
								R.drawable.iamg_null_1),
						ScalingUtils.ScaleType.FOCUS_CROP).build();
		ic_imag.setHierarchy(mGenericDraweeHierarchy);
		// A fixed suffix is appended to the main image URL before Fresco loads it.
		ic_imag.setImageURI(Uri.parse(data.getMain_image()+"@1e_800w_500h_1c"));
		// Each CRLF becomes a newline plus eight spaces, and the whole text gets eight leading
		// spaces, so "A\r\nB" shows as two indented lines; bare "\n" breaks are not indented.
		String dats = data.getStore_desc().replace("\r\n", "\n        ");
		content.setText("        "+dats);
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
		case R.id.ib_daohang:// 导航
			Intent intent = new Intent(StoreDataInfoActivity.this,
					StoreNavigationActivity.class);
			// The StoreData goes along under the same "data" key this screen read it from, as a
			// Serializable extra.
			intent.putExtra("data", data);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
