/*
 * Connects the six child views of a recommended-goods row to the fields of
 * RecommendGoodsAdapter.ViewHolder, and clears them again. bind looks up each view by resource id
 * in the source and casts it to the field's type before assigning it. unbind sets the same six
 * fields back to null. The quoted field names are passed along so that a missing view or a wrong
 * type can be reported against the field it was meant for.
 */
package com.torrano.freshone.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torrano.freshone.R;

public class RecommendGoodsAdapter$ViewHolder$$ViewBinder<T extends RecommendGoodsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is required, so a row layout missing any of these ids fails here instead of leaving
   * a null field for getView to hit later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_chooseexpandable_child_imag, "field 'itemChooseexpandableChildImag'");
    target.itemChooseexpandableChildImag = finder.castView(view, R.id.item_chooseexpandable_child_imag, "field 'itemChooseexpandableChildImag'");
    view = finder.findRequiredView(source, R.id.item_chooseexpandable_child_imag_layout, "field 'itemChooseexpandableChildImagLayout'");
    target.itemChooseexpandableChildImagLayout = finder.castView(view, R.id.item_chooseexpandable_child_imag_layout, "field 'itemChooseexpandableChildImagLayout'");
    view = finder.findRequiredView(source, R.id.item_chooseexpandable_child_name, "field 'itemChooseexpandableChildName'");
    target.itemChooseexpandableChildName = finder.castView(view, R.id.item_chooseexpandable_child_name, "field 'itemChooseexpandableChildName'");
    view = finder.findRequiredView(source, R.id.item_chooseexpandable_child_retail_price, "field 'itemChooseexpandableChildRetailPrice'");
    target.itemChooseexpandableChildRetailPrice = finder.castView(view, R.id.item_chooseexpandable_child_retail_price, "field 'itemChooseexpandableChildRetailPrice'");
    view = finder.findRequiredView(source, R.id.item_chooseexpandable_child_member_price, "field 'itemChooseexpandableChildMemberPrice'");
    target.itemChooseexpandableChildMemberPrice = finder.castView(view, R.id.item_chooseexpandable_child_member_price, "field 'itemChooseexpandableChildMemberPrice'");
    view = finder.findRequiredView(source, R.id.item_chooseexpandable_child_member_addsping1, "field 'itemChooseexpandableChildMemberAddsping1'");
    target.itemChooseexpandableChildMemberAddsping1 = finder.castView(view, R.id.item_chooseexpandable_child_member_addsping1, "field 'itemChooseexpandableChildMemberAddsping1'");
  }

  /**
   * This clears exactly the six fields assigned in bind, so the holder no longer refers to any
   * views of the row.
   */
  @Override public void unbind(T target) {
    target.itemChooseexpandableChildImag = null;
    target.itemChooseexpandableChildImagLayout = null;
    target.itemChooseexpandableChildName = null;
    target.itemChooseexpandableChildRetailPrice = null;
    target.itemChooseexpandableChildMemberPrice = null;
    target.itemChooseexpandableChildMemberAddsping1 = null;
  }
}
