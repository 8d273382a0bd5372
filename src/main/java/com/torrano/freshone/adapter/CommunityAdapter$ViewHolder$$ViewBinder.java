/*
 * Binds the four CommunityAdapter.ViewHolder fields to views in a row by id. findRequiredView
 * looks each id up in the source and castView converts it to the field's type, with the field name
 * used in error messages. unbind nulls the same four fields so the holder drops its view
 * references.
 */
package com.torrano.freshone.adapter;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torrano.freshone.R;

public class CommunityAdapter$ViewHolder$$ViewBinder<T extends CommunityAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.item_img, "field 'itemImg'");
    target.itemImg = finder.castView(view, R.id.item_img, "field 'itemImg'");
    view = (View) finder.findRequiredView(source, R.id.room_ratingbar, "field 'roomRatingbar'");
    target.roomRatingbar = finder.castView(view, R.id.room_ratingbar, "field 'roomRatingbar'");
    view = (View) finder.findRequiredView(source, R.id.item_name, "field 'itemName'");
    target.itemName = finder.castView(view, R.id.item_name, "field 'itemName'");
    view = (View) finder.findRequiredView(source, R.id.num, "field 'num'");
    target.num = finder.castView(view, R.id.num, "field 'num'");
  }

  @Override public void unbind(T target) {
    target.itemImg = null;
    target.roomRatingbar = null;
    target.itemName = null;
    target.num = null;
  }
}
