/*
 * Binds and releases the four views of a FreightAdapter.ViewHolder for ButterKnife.
 */
package com.torrano.freshone.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torrano.freshone.R;

public class FreightAdapter$ViewHolder$$ViewBinder<T extends FreightAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is found by id in the source as a required view and cast to the field's type; the
   * quoted field name is the description ButterKnife reports if that view is missing.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_price, "field 'itemPrice'");
    target.itemPrice = finder.castView(view, R.id.item_price, "field 'itemPrice'");
    view = finder.findRequiredView(source, R.id.item_freight_name, "field 'itemFreightName'");
    target.itemFreightName = finder.castView(view, R.id.item_freight_name, "field 'itemFreightName'");
    view = finder.findRequiredView(source, R.id.item_describe, "field 'itemDescribe'");
    target.itemDescribe = finder.castView(view, R.id.item_describe, "field 'itemDescribe'");
    view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
    target.layout = finder.castView(view, R.id.layout, "field 'layout'");
  }

  /**
   * Drops the view references so the holder no longer keeps them.
   */
  @Override public void unbind(T target) {
    target.itemPrice = null;
    target.itemFreightName = null;
    target.itemDescribe = null;
    target.layout = null;
  }
}
