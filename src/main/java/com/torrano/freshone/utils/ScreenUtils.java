/*
 * Builds and runs a filter and search pop-up: the constructor inflates CustomDialog2 with the
 * screen layout, looks up its views and routes every clickable one to this class's onClick.
 * showDialog clears the keyword, shrinks the container to zero width, shows the dialog and calls
 * startAnimator, which grows the container in timed steps and reveals its rows. Clicks become
 * calls on a static ScreenUtilsInterface, and animation start and end are reported through a
 * static AnimatorInterface. Both callbacks are shared by every instance and may be null, in which
 * case the event is dropped.
 */
package com.torrano.freshone.utils;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrano.freshone.R;
import com.torrano.freshone.view.CustomDialog2;

/**
 * 全局使用-筛选弹出层
 */
public class ScreenUtils implements View.OnClickListener {

    private Activity activity;
    /**
     * layout1 to layout3 stay null until showDialog looks them up, and the delayed tasks in
     * startAnimator depend on that lookup.
     */
    private LinearLayout layout, layout1, layout2, layout3;
    private LinearLayout Layout_default, Layout_fruits, Layout_price;
    private ImageView iamg_x1, ib_click;
    private EditText keyword;
    private CustomDialog2 dialog1;
    /**
     * Screen width in pixels, read once in initDialog; the expanded width is derived from it, so a
     * later change in display width is not picked up.
     */
    private int mWidth = 0;

    private ImageView screen_iamg_one, screen_iamg_two, screen_iamg_three, screen_iamg_default, screen_iamg_fruits, screen_iamg_price;
    private TextView screen_txt_default, screen_txt_price;

    public ScreenUtils(Activity activity) {
        this.activity = activity;
        initDialog();
    }

    private void initDialog() {
        WindowManager wm1 = activity.getWindowManager();
        mWidth = wm1.getDefaultDisplay().getWidth();
        dialog1 = new CustomDialog2(activity, R.layout.layout_dialog_screen, R.style.Theme_dialog);
        keyword = (EditText) dialog1.findViewById(R.id.keyword);
        layout = (LinearLayout) dialog1.findViewById(R.id.layout);

        Layout_default = (LinearLayout) dialog1.findViewById(R.id.Layout_default);
        Layout_fruits = (LinearLayout) dialog1.findViewById(R.id.Layout_fruits);
        Layout_price = (LinearLayout) dialog1.findViewById(R.id.Layout_price);

        screen_iamg_one = (ImageView) dialog1.findViewById(R.id.screen_iamg_one);
        screen_iamg_two = (ImageView) dialog1.findViewById(R.id.screen_iamg_two);
        screen_iamg_three = (ImageView) dialog1.findViewById(R.id.screen_iamg_three);
        screen_iamg_fruits = (ImageView) dialog1.findViewById(R.id.screen_iamg_fruits);
        screen_iamg_default = (ImageView) dialog1.findViewById(R.id.screen_iamg_default);
        screen_iamg_price = (ImageView) dialog1.findViewById(R.id.screen_iamg_price);

        screen_txt_price = (TextView) dialog1.findViewById(R.id.screen_txt_price);
        screen_txt_default = (TextView) dialog1.findViewById(R.id.screen_txt_default);
        // Default and price entries start gray with the i301 and i303 icons; nothing in this class
        // changes them afterwards.
        screen_txt_price.setTextColor(activity.getResources().getColor(R.color.gray_middle));
        screen_txt_default.setTextColor(activity.getResources().getColor(R.color.gray_middle));
        screen_iamg_default.setImageResource(R.drawable.i301);
        screen_iamg_price.setImageResource(R.drawable.i303);

        ib_click = (ImageView) dialog1.findViewById(R.id.ib_click);
        // One listener serves every clickable view, and onClick tells them apart by view id.
        ib_click.setOnClickListener(this);

        screen_iamg_one.setOnClickListener(this);
        screen_iamg_two.setOnClickListener(this);
        screen_iamg_three.setOnClickListener(this);

        Layout_default.setOnClickListener(this);
        Layout_fruits.setOnClickListener(this);
        Layout_price.setOnClickListener(this);

        iamg_x1 = (ImageView) dialog1.findViewById(R.id.iamg_x1);
        iamg_x1.setOnClickListener(this);
    }

    /**
     * 显示对话框
     *
     */
    public void showDialog() {
        // Clears the previous search text so each opening starts empty.
        keyword.setText("");
        // Width 0 with a 40dp height is the collapsed starting size that the width animation grows
        // from.
        LinearLayout.LayoutParams pl = new LinearLayout.LayoutParams(
                CommonUtil.dip2px(activity, (float) 0),
                CommonUtil.dip2px(activity, (float) 40));
        pl.leftMargin = CommonUtil.dip2px(activity, (float) 20);
        pl.rightMargin = CommonUtil.dip2px(activity, (float) 20);
        pl.topMargin = CommonUtil.dip2px(activity, (float) 60);
        pl.bottomMargin = CommonUtil.dip2px(activity, (float) 10);
        layout.setLayoutParams(pl);
        // Looked up here, before startAnimator, because its delayed tasks make these rows visible.
        layout1 = (LinearLayout) dialog1.findViewById(R.id.layout1);
        layout2 = (LinearLayout) dialog1.findViewById(R.id.layout2);
        layout3 = (LinearLayout) dialog1.findViewById(R.id.layout3);
        dialog1.show();
        startAnimator(layout);

    }

    /**
     * 取消对话框显示
     *
     */
    public void dismissDialog() {
        dialog1.dismiss();
    }

    private static ScreenUtilsInterface screenUtilsInterface;
    private static AnimatorInterface animatorInterface;

    /**
     * Timeline from the call: width grows over 0 to 300 ms, height over 300 to 700 ms, rows 1 and
     * 2 appear at 450 ms, row 3 at 600 ms, and at 1000 ms the final size is fixed and endAnimator
     * fires.
     */
    private void startAnimator(final View layout) {
        if (animatorInterface != null) {
            animatorInterface.startAnimator();
        }
        iamg_x1.setImageResource(R.drawable.x1);

        // The close icon spins once over 1000 ms, ending as the last delayed task swaps it back to
        // x0.
        ObjectAnimator.ofFloat(iamg_x1, "rotation", 0f, 360f).setDuration(1000).start();

        ViewWrapper viewWrapper = new ViewWrapper(layout);
        ObjectAnimator objectAnimator = new ObjectAnimator();
        // Target width is screen width minus 40dp, matching the 20dp left and right margins; for
        // example, if 40dp came to 120 px on a 1080 px screen, width would animate from 0 to 960.
        objectAnimator.ofInt(viewWrapper, "width", 0, (mWidth - CommonUtil.dip2px(activity, (float) 40)))
                .setDuration(300).start();
        // Starts at 300 ms, when the width animation has finished, so the two growths run one
        // after the other.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewWrapper viewWrapper = new ViewWrapper(layout);
                ObjectAnimator objectAnimator = new ObjectAnimator();
                objectAnimator.ofInt(viewWrapper, "height", CommonUtil.dip2px(activity, (float) 40), CommonUtil.dip2px(activity, (float) 420))
                        .setDuration(400).start();
            }
        }, 300);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                layout1.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.VISIBLE);
            }
        }, 450);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                layout3.setVisibility(View.VISIBLE);
            }
        }, 600);
        // At 1000 ms both animations are over (300 + 400 = 700 ms), so the final width, height and
        // 30dp bottom margin are set as plain layout params to hold the expanded size.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                iamg_x1.setImageResource(R.drawable.x0);

                LinearLayout.LayoutParams pl = new LinearLayout.LayoutParams(
                        mWidth - CommonUtil.dip2px(activity, (float) 40),
                        CommonUtil.dip2px(activity, (float) 420));
                pl.leftMargin = CommonUtil.dip2px(activity, (float) 20);
                pl.rightMargin = CommonUtil.dip2px(activity, (float) 20);
                pl.topMargin = CommonUtil.dip2px(activity, (float) 60);
                pl.bottomMargin = CommonUtil.dip2px(activity, (float) 30);
                layout.setLayoutParams(pl);
                if (animatorInterface != null) {
                    animatorInterface.endAnimator();
                }
            }
        }, 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iamg_x1:
                dialog1.dismiss();
                break;
            case R.id.ib_click:
                // Trimming makes whitespace-only input count as empty, which shows the prompt
                // toast instead of calling keywordSuccess.
                String str_keyword = keyword.getText().toString().trim();
                if (str_keyword.equals("")) {
                    CommonUtil.toast(activity, "请输入您要检索的内容");
                } else {
                    if (screenUtilsInterface != null) {
                        screenUtilsInterface.keywordSuccess(str_keyword);
                    }
                }
                break;
            // The three row icons pass 1, 2 or 3 to Singlerow and then move the highlight to the
            // tapped icon.
            case R.id.screen_iamg_one:
                if (screenUtilsInterface != null) {
                    screenUtilsInterface.Singlerow(1);
                }
                highlightSelected(1);
                break;
            case R.id.screen_iamg_two:
                if (screenUtilsInterface != null) {
                    screenUtilsInterface.Singlerow(2);
                }
                highlightSelected(2);
                break;
            case R.id.screen_iamg_three:
                if (screenUtilsInterface != null) {
                    screenUtilsInterface.Singlerow(3);
                }
                highlightSelected(3);
                break;
            // Category entries only report 1, 2 or 3 to category and change no icons.
            case R.id.Layout_default:
                if (screenUtilsInterface != null) {
                    screenUtilsInterface.category(1);
                }
                break;
            case R.id.Layout_fruits:
                if (screenUtilsInterface != null) {
                    screenUtilsInterface.category(2);
                }
                break;
            case R.id.Layout_price:
                if (screenUtilsInterface != null) {
                    screenUtilsInterface.category(3);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Static, so setting it replaces the callback for all instances; passing null detaches it.
     */
    public static void setScreenUtilsInterface(ScreenUtilsInterface screenUtilsInterface) {
        ScreenUtils.screenUtilsInterface = screenUtilsInterface;
    }

    public static void setAnimatorInterface(AnimatorInterface animatorInterface) {
        ScreenUtils.animatorInterface = animatorInterface;
    }

    public interface ScreenUtilsInterface {
        public void Singlerow(int flag);

        public void category(int flag);

        public void keywordSuccess(String word);
    }

    public interface AnimatorInterface {
        public void startAnimator();

        public void endAnimator();
    }

    /** 重置图标后显示选中项的图标 */
    private void highlightSelected(int pos) {
        resetIcons();
        if (pos == 1) {
            screen_iamg_one.setImageResource(R.drawable.i111);
        } else if (pos == 2) {
            screen_iamg_two.setImageResource(R.drawable.i112);
        } else if (pos == 3) {
            screen_iamg_three.setImageResource(R.drawable.i113);
        }
    }

    private void resetIcons() {
        screen_iamg_one.setImageResource(R.drawable.i101);
        screen_iamg_two.setImageResource(R.drawable.i102);
        screen_iamg_three.setImageResource(R.drawable.i103);
    }

}
