/*
 * Binds the layout_top and imag_fukuanma views into a BindVIPSActivity's fields through
 * ButterKnife, and nulls both fields on unbind.
 */
package com.torrano.freshone;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

public class BindVIPSActivity$$ViewBinder<T extends BindVIPSActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if source has no such view.
    view = finder.findRequiredView(source, R.id.layout_top, "field 'layoutTop'");
    target.layoutTop = finder.castView(view, R.id.layout_top, "field 'layoutTop'");
    view = finder.findRequiredView(source, R.id.imag_fukuanma, "field 'imagFukuanma'");
    target.imagFukuanma = finder.castView(view, R.id.imag_fukuanma, "field 'imagFukuanma'");
  }

  @Override public void unbind(T target) {
    target.layoutTop = null;
    target.imagFukuanma = null;
  }
}
