/*
 * Plays a short add-to-cart animation on a single view, then closes itself. Two runnables are
 * posted with the same 250 ms delay and run back to back in posting order. The first nudges the
 * view up and left in dp units. The second moves it further in pixel units while shrinking its
 * width and height from 30 dp to 10 dp over 500 ms. A third runnable at 750 ms, when those 500 ms
 * animations end, hides the view and finishes the activity.
 */
package com.torrano.freshone;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.torrano.freshone.activity.BaseActivity;
import com.torrano.freshone.utils.CommonUtil;
import com.torrano.freshone.utils.ViewWrapper;

public class addSpingAnimatorActivity extends BaseActivity {
	private TextView imageView;
	private int mTop = 0;
	private int mLeft = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pop_addsping_animator);
		Intent intent = getIntent();
		mTop = intent.getIntExtra("mTop", mTop);
		mLeft = intent.getIntExtra("mLeft", mLeft);
		this.imageView = (TextView) findViewById(R.id.pop_addsping_anmator_img);

		new Handler().postDelayed(new Runnable() {
			public void run() {
				imageView.setVisibility(View.VISIBLE);
				// Moves 15 dp left in 100 ms and 30 dp up in 200 ms, with dp converted to pixels
				// by CommonUtil.dip2px.
				ObjectAnimator
						.ofFloat(
								imageView,
								"translationX",
								0,
								CommonUtil
										.dip2px(addSpingAnimatorActivity.this,
												-15)).setDuration(100).start();
				ObjectAnimator
						.ofFloat(
								imageView,
								"translationY",
								0,
								CommonUtil
										.dip2px(addSpingAnimatorActivity.this,
												-30)).setDuration(200).start();

			}
		}, 250);

		new Handler().postDelayed(new Runnable() {
			public void run() {
				imageView.setVisibility(View.VISIBLE);
				// These ranges are raw pixels, not dp, so the distance on screen depends on screen
				// density.
				ObjectAnimator.ofFloat(imageView, "translationY", -50, 250)
						.setDuration(500).start();
				ObjectAnimator.ofFloat(imageView, "translationX", -50, -100)
						.setDuration(300).start();

				// The size animations target ViewWrapper around imageView with the "width" and
				// "height" property names.
				final ViewWrapper viewWrapper = new ViewWrapper(imageView);
				imageView
						.setBackgroundResource(R.drawable.shape_add_to_cart_5);
				ObjectAnimator objectAnimator = new ObjectAnimator();
				// Each ofInt call builds and starts its own animator; both shrink the size from 30
				// dp to 10 dp over 500 ms.
				objectAnimator.ofInt(
						viewWrapper,
						"width",
						CommonUtil.dip2px(addSpingAnimatorActivity.this, 30),
						CommonUtil.dip2px(addSpingAnimatorActivity.this, 10))
						.setDuration(500).start();
				objectAnimator.ofInt(
						viewWrapper,
						"height",
						CommonUtil.dip2px(addSpingAnimatorActivity.this, 30),
						CommonUtil.dip2px(addSpingAnimatorActivity.this, 10))
						.setDuration(500).start();

			}
		}, 250);
		// 250 + 500 is the shared start delay plus the 500 ms duration of the longest animations,
		// so the activity closes as they end.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				imageView.setVisibility(View.GONE);
				addSpingAnimatorActivity.this.finish();
			}
		}, 250 + 500);

	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
