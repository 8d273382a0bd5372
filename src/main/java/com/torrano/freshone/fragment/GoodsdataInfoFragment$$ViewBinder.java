/*
 * Binds the detail fragment's views by ID and releases them again. bind looks up each required
 * view in source, casts it into the matching field of target, and gives the two tab views
 * (ib_goods and layout_Satisfaction) a debouncing listener that forwards to target.onClick. unbind
 * nulls the same nine fields, so the fragment keeps no view references after its view is torn
 * down.
 */
package com.torrano.freshone.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torrano.freshone.R;

/**
 * Generic over T so any subclass of the fragment can reuse the same field assignments.
 */
public class GoodsdataInfoFragment$$ViewBinder<T extends GoodsdataInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each cast result is stored before the next lookup
    // overwrites it.
    View view;
    // The description string names the field and the method so the finder's error can say which
    // binding failed when the ID is absent from source.
    view = finder.findRequiredView(source, R.id.ib_goods, "field 'ibGoods' and method 'onClick'");
    target.ibGoods = finder.castView(view, R.id.ib_goods, "field 'ibGoods'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap runs
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ib_satisfaction_layout, "field 'ibSatisfactionLayout'");
    target.ibSatisfactionLayout = finder.castView(view, R.id.ib_satisfaction_layout, "field 'ibSatisfactionLayout'");
    view = finder.findRequiredView(source, R.id.ib_goods_layout, "field 'ibGoodsLayout'");
    target.ibGoodsLayout = finder.castView(view, R.id.ib_goods_layout, "field 'ibGoodsLayout'");
    view = finder.findRequiredView(source, R.id.ib_goods_fang, "field 'ibGoodsFang'");
    target.ibGoodsFang = finder.castView(view, R.id.ib_goods_fang, "field 'ibGoodsFang'");
    view = finder.findRequiredView(source, R.id.ib_Satisfaction_fang, "field 'ibSatisfactionFang'");
    target.ibSatisfactionFang = finder.castView(view, R.id.ib_Satisfaction_fang, "field 'ibSatisfactionFang'");
    view = finder.findRequiredView(source, R.id.satisfaction_list, "field 'satisfactionList'");
    target.satisfactionList = finder.castView(view, R.id.satisfaction_list, "field 'satisfactionList'");
    view = finder.findRequiredView(source, R.id.ib_Satisfaction_k, "field 'ibSatisfactionK'");
    target.ibSatisfactionK = finder.castView(view, R.id.ib_Satisfaction_k, "field 'ibSatisfactionK'");
    view = finder.findRequiredView(source, R.id.ib_Satisfaction_s, "field 'ibSatisfactionS'");
    target.ibSatisfactionS = finder.castView(view, R.id.ib_Satisfaction_s, "field 'ibSatisfactionS'");
    // The second clickable view; both listeners call the same onClick, which then tells the two
    // apart by view ID.
    view = finder.findRequiredView(source, R.id.layout_Satisfaction, "field 'layoutSatisfaction' and method 'onClick'");
    target.layoutSatisfaction = finder.castView(view, R.id.layout_Satisfaction, "field 'layoutSatisfaction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears every field bind assigned, in the same order, so none of them points into a destroyed
    // layout.
    target.ibGoods = null;
    target.ibSatisfactionLayout = null;
    target.ibGoodsLayout = null;
    target.ibGoodsFang = null;
    target.ibSatisfactionFang = null;
    target.satisfactionList = null;
    target.ibSatisfactionK = null;
    target.ibSatisfactionS = null;
    target.layoutSatisfaction = null;
  }
}
