/*
 * Binds the card screen's top container and second QR image into its activity's fields and clears
 * them on unbind. The activity looks up its other views by hand, so these two are the only ones
 * handled here.
 */
package com.torrano.freshone;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

public class ConsumeQrcodeCardActivity$$ViewBinder<T extends ConsumeQrcodeCardActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_tops, "field 'layoutTop'");
    target.layoutTop = finder.castView(view, R.id.layout_tops, "field 'layoutTop'");
    view = finder.findRequiredView(source, R.id.fukuanma, "field 'fukuanma'");
    target.fukuanma = finder.castView(view, R.id.fukuanma, "field 'fukuanma'");
  }

  @Override public void unbind(T target) {
    target.layoutTop = null;
    target.fukuanma = null;
  }
}
