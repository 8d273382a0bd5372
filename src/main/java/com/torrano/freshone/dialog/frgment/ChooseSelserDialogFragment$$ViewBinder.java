/*
 * Binds the search-and-sort dialog's views to its fields and routes clicks to its single onClick
 * method. Each required view is looked up by id and cast to its field type. Eight of them also get
 * a listener that forwards the tapped view to target.onClick, where the view id picks the action.
 * unbind nulls all eighteen fields but leaves the listeners attached to the views.
 */
package com.torrano.freshone.dialog.frgment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torrano.freshone.R;

public class ChooseSelserDialogFragment$$ViewBinder<T extends ChooseSelserDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every view that has a click listener follows the same three steps: find it, assign the
    // field, then attach a listener that forwards the tapped view to target.onClick.
    view = finder.findRequiredView(source, R.id.iamg_x1, "field 'iamgX1' and method 'onClick'");
    target.iamgX1 = finder.castView(view, R.id.iamg_x1, "field 'iamgX1'");
    // DebouncingOnClickListener drops further clicks that arrive before its re-enable runs, so a
    // fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.screen_iamg_one, "field 'screenIamgOne' and method 'onClick'");
    target.screenIamgOne = finder.castView(view, R.id.screen_iamg_one, "field 'screenIamgOne'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.screen_iamg_two, "field 'screenIamgTwo' and method 'onClick'");
    target.screenIamgTwo = finder.castView(view, R.id.screen_iamg_two, "field 'screenIamgTwo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.screen_iamg_three, "field 'screenIamgThree' and method 'onClick'");
    target.screenIamgThree = finder.castView(view, R.id.screen_iamg_three, "field 'screenIamgThree'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This and the other views with no listener are held only for display, state marking or
    // animation.
    view = finder.findRequiredView(source, R.id.layout1, "field 'layout1'");
    target.layout1 = finder.castView(view, R.id.layout1, "field 'layout1'");
    // The default row's icon and label are plain fields; the click listener sits on the
    // surrounding LayoutDefault row.
    view = finder.findRequiredView(source, R.id.screen_iamg_default, "field 'screenIamgDefault'");
    target.screenIamgDefault = finder.castView(view, R.id.screen_iamg_default, "field 'screenIamgDefault'");
    view = finder.findRequiredView(source, R.id.screen_txt_default, "field 'screenTxtDefault'");
    target.screenTxtDefault = finder.castView(view, R.id.screen_txt_default, "field 'screenTxtDefault'");
    // LayoutDefault, LayoutFruits and LayoutPrice are the clickable rows; onClick tells them apart
    // by id.
    view = finder.findRequiredView(source, R.id.Layout_default, "field 'LayoutDefault' and method 'onClick'");
    target.LayoutDefault = finder.castView(view, R.id.Layout_default, "field 'LayoutDefault'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The fruits icon is the one row icon with no matching label field.
    view = finder.findRequiredView(source, R.id.screen_iamg_fruits, "field 'screenIamgFruits'");
    target.screenIamgFruits = finder.castView(view, R.id.screen_iamg_fruits, "field 'screenIamgFruits'");
    view = finder.findRequiredView(source, R.id.Layout_fruits, "field 'LayoutFruits' and method 'onClick'");
    target.LayoutFruits = finder.castView(view, R.id.Layout_fruits, "field 'LayoutFruits'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.screen_iamg_price, "field 'screenIamgPrice'");
    target.screenIamgPrice = finder.castView(view, R.id.screen_iamg_price, "field 'screenIamgPrice'");
    view = finder.findRequiredView(source, R.id.screen_txt_price, "field 'screenTxtPrice'");
    target.screenTxtPrice = finder.castView(view, R.id.screen_txt_price, "field 'screenTxtPrice'");
    view = finder.findRequiredView(source, R.id.Layout_price, "field 'LayoutPrice' and method 'onClick'");
    target.LayoutPrice = finder.castView(view, R.id.Layout_price, "field 'LayoutPrice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout2, "field 'layout2'");
    target.layout2 = finder.castView(view, R.id.layout2, "field 'layout2'");
    // The search text is read from this field when ib_click is tapped.
    view = finder.findRequiredView(source, R.id.keyword, "field 'keyword'");
    target.keyword = finder.castView(view, R.id.keyword, "field 'keyword'");
    view = finder.findRequiredView(source, R.id.ib_click, "field 'ibClick' and method 'onClick'");
    target.ibClick = finder.castView(view, R.id.ib_click, "field 'ibClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout3, "field 'layout3'");
    target.layout3 = finder.castView(view, R.id.layout3, "field 'layout3'");
    // This is the container whose layout parameters the dialog replaces before it animates.
    view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
    target.layout = finder.castView(view, R.id.layout, "field 'layout'");
  }

  /**
   * Only the fields are cleared here; the click listeners stay on the views and still point to
   * target.
   */
  @Override public void unbind(T target) {
    target.iamgX1 = null;
    target.screenIamgOne = null;
    target.screenIamgTwo = null;
    target.screenIamgThree = null;
    target.layout1 = null;
    target.screenIamgDefault = null;
    target.screenTxtDefault = null;
    target.LayoutDefault = null;
    target.screenIamgFruits = null;
    target.LayoutFruits = null;
    target.screenIamgPrice = null;
    target.screenTxtPrice = null;
    target.LayoutPrice = null;
    target.layout2 = null;
    target.keyword = null;
    target.ibClick = null;
    target.layout3 = null;
    target.layout = null;
  }
}
