/*
 * A full-height, non-cancelable dialog with a search box and two groups of sort options. When its
 * view is created, it restores the marked options from SharedPreferences keys "s_type" and
 * "cate_type". It then sizes and positions the container and starts an animation. Each tap goes to
 * a static IChooseSelserClick listener, updates the markers through ChooseUtils.is, and dismisses
 * the dialog. setmIChooseSelserClick must be called before the user taps, because onClick uses the
 * listener without a null check.
 */
package com.torrano.freshone.dialog.frgment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torrano.freshone.R;
import com.torrano.freshone.dialog.interfaces.IChooseSelserClick;
import com.torrano.freshone.fragment.ChooseUtils;
import com.torrano.freshone.utils.CommonUtil;
import com.torrano.freshone.utils.SharedPreferencesUtils;

public class ChooseSelserDialogFragment extends DialogFragment implements View.OnClickListener{


    /**
     * This listener is static, so it is shared by every instance and the last one set wins; it
     * also outlives any single dialog.
     */
    private static IChooseSelserClick mIChooseSelserClick;

    @Bind(R.id.iamg_x1)
    ImageView iamgX1;
    @Bind(R.id.screen_iamg_one)
    ImageView screenIamgOne;
    @Bind(R.id.screen_iamg_two)
    ImageView screenIamgTwo;
    @Bind(R.id.screen_iamg_three)
    ImageView screenIamgThree;
    @Bind(R.id.layout1)
    LinearLayout layout1;
    @Bind(R.id.screen_iamg_default)
    ImageView screenIamgDefault;
    @Bind(R.id.screen_txt_default)
    TextView screenTxtDefault;
    @Bind(R.id.Layout_default)
    LinearLayout LayoutDefault;
    @Bind(R.id.screen_iamg_fruits)
    ImageView screenIamgFruits;
    @Bind(R.id.Layout_fruits)
    LinearLayout LayoutFruits;
    @Bind(R.id.screen_iamg_price)
    ImageView screenIamgPrice;
    @Bind(R.id.screen_txt_price)
    TextView screenTxtPrice;
    @Bind(R.id.Layout_price)
    LinearLayout LayoutPrice;
    @Bind(R.id.layout2)
    LinearLayout layout2;
    @Bind(R.id.keyword)
    EditText keyword;
    @Bind(R.id.ib_click)
    ImageView ibClick;
    @Bind(R.id.layout3)
    LinearLayout layout3;
    @Bind(R.id.layout)
    LinearLayout layout;

    public static void setmIChooseSelserClick(IChooseSelserClick mIChooseSelserClick) {
        ChooseSelserDialogFragment.mIChooseSelserClick = mIChooseSelserClick;
    }

    /**
     * This is an instance method that builds and returns a separate new fragment with no
     * arguments; the receiving instance is left unchanged.
     */
    public ChooseSelserDialogFragment newInstance(){
        ChooseSelserDialogFragment adf = new ChooseSelserDialogFragment();

        return adf;
    }

    /**
     * index starts at 1 and is replaced in onViewCreated by the stored "s_type" value.
     */
    private int index = 1;
    private String cate_type = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches do not close the dialog; the shown path that closes it
        // is the dismiss at the end of onClick.
        setCancelable(false);
        setStyle(DialogFragment.STYLE_NO_TITLE,0);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_dialog_screen, container, false);
        // Binding happens here, so the fields are ready for onViewCreated and onActivityCreated,
        // which run afterwards.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The window becomes the screen width minus 20 dp, converted by CommonUtil.dip2px, and the
        // full screen height. For example, if dip2px gives 60 px on a 1080 px wide screen, the
        // width is 1020 px.
        WindowManager.LayoutParams attributes = getDialog().getWindow().getAttributes();
        attributes.width = CommonUtil.getScreenWidth(getActivity()) - CommonUtil.dip2px(getActivity(), 20f);
        attributes.height = CommonUtil.getScreenHeight(getActivity());
        getDialog().getWindow().setAttributes(attributes);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.calendar_background);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {
            // getParam returns an Object; if the cast or unboxing fails, the exception is caught
            // and index stays 1.
            index = (Integer)SharedPreferencesUtils.getParam(getActivity(), "s_type", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // In onClick, a first argument of 1 goes with the three top image taps and 0 goes with the
        // row taps, so this marks the stored top choice.
        ChooseUtils.is(1, index, screenIamgOne, screenIamgTwo, screenIamgThree, screenIamgDefault,
                screenIamgFruits, screenIamgPrice);

        cate_type = SharedPreferencesUtils.getParam(getActivity(), "cate_type", "").toString();
        // An empty or missing "cate_type" marks row 1 (default); any other value marks row 3
        // (price). Row 2 (fruits) is never marked here.
        if(cate_type.equals("")){
            ChooseUtils.is(0, 1, screenIamgOne, screenIamgTwo, screenIamgThree, screenIamgDefault,
                    screenIamgFruits, screenIamgPrice);
        }else {
            ChooseUtils.is( 0, 3, screenIamgOne, screenIamgTwo, screenIamgThree, screenIamgDefault,
                    screenIamgFruits, screenIamgPrice);
        }

        // These parameters replace those from the layout: zero width, 40 dp height and zero side
        // margins.
        LinearLayout.LayoutParams pl = new LinearLayout.LayoutParams(CommonUtil.dip2px(getActivity(), 0f), CommonUtil.dip2px(getActivity(), 40.0f));

        pl.leftMargin = CommonUtil.dip2px(getActivity(), 0f);
        pl.rightMargin = CommonUtil.dip2px(getActivity(), 0f);
        // The top margin is half the screen height minus 210 dp; for example, 1920 px with 210 dp
        // as 630 px gives 960 - 630 = 330 px.
        pl.topMargin = CommonUtil.getScreenHeight(getActivity()) / 2 - CommonUtil.dip2px(getActivity(), 210f);
        pl.bottomMargin = CommonUtil.dip2px(getActivity(), 10f);
        layout.setLayoutParams(pl);

        // The animation starts only after the new layout parameters are applied to the container.
        ChooseUtils.startAnimator(layout, getActivity(), iamgX1, layout1, layout2, layout3);
    }

    /**
     * The ViewBinder attaches a listener to each of these eight ids and sends all of their taps
     * here; the switch picks the action by view id.
     */
    @OnClick({R.id.ib_click,R.id.screen_iamg_one,R.id.screen_iamg_two,R.id.screen_iamg_three,R.id.Layout_default,
            R.id.Layout_fruits,R.id.Layout_price,R.id.iamg_x1})
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_click:
                // The text is trimmed before it is passed on, so input made only of spaces arrives
                // as "".
                String str_keyword = keyword.getText().toString().trim();
                mIChooseSelserClick.searchOnClick(str_keyword);
                break;
            case R.id.screen_iamg_one:
                mIChooseSelserClick.screenIamgOneOnClick();

                ChooseUtils.is( 1, 1, screenIamgOne, screenIamgTwo, screenIamgThree, screenIamgDefault,
                        screenIamgFruits, screenIamgPrice);

                break;
            case R.id.screen_iamg_two:
                mIChooseSelserClick.screenIamgTwoOnClick();

                ChooseUtils.is( 1, 2, screenIamgOne, screenIamgTwo, screenIamgThree, screenIamgDefault,
                        screenIamgFruits, screenIamgPrice);

                break;
            case R.id.screen_iamg_three:
                mIChooseSelserClick.screenIamgThreeOnClick();

                ChooseUtils.is( 1, 3, screenIamgOne, screenIamgTwo, screenIamgThree, screenIamgDefault,
                        screenIamgFruits, screenIamgPrice);

                break;
            case R.id.Layout_default:
                mIChooseSelserClick.defaultOnClick();

                ChooseUtils.is( 0, 1, screenIamgOne, screenIamgTwo, screenIamgThree, screenIamgDefault,
                        screenIamgFruits, screenIamgPrice);

                break;
            case R.id.Layout_fruits:
                // Unlike the other row taps, fruits does not update any marker before the dialog
                // closes.
                mIChooseSelserClick.fruitsOnClick();
                break;
            case R.id.Layout_price:
                mIChooseSelserClick.priceOnClick();

                ChooseUtils.is( 0, 3, screenIamgOne, screenIamgTwo, screenIamgThree, screenIamgDefault,
                        screenIamgFruits, screenIamgPrice);

                break;
        }

        // Every tap dismisses the dialog, including iamg_x1, which has no case of its own and so
        // only closes it.
        getDialog().dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound fields, so nothing may touch them after the view is destroyed.
        ButterKnife.unbind(this);
    }
}
