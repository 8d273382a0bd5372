/*
 * Binds the three view fields of the review-list row holder: bind looks up each id in the source
 * row with findRequiredView and casts it to the field's type, and unbind sets the same three
 * fields back to null.
 */
package com.torrano.freshone.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torrano.freshone.R;

public class GoodsWithSatisfactionAdapter$ViewHolder$$ViewBinder<T extends GoodsWithSatisfactionAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id fails here, with the quoted field name as the description. Each lookup is paired
   * with a cast into the matching holder field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.item_ic, "field 'itemIc'");
    target.itemIc = finder.castView(view, R.id.item_ic, "field 'itemIc'");
  }

  @Override public void unbind(T target) {
    target.time = null;
    target.content = null;
    target.itemIc = null;
  }
}
