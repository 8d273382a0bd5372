/*
 * Connects a HistoryOrderActivity to its layout: bind looks up six required views by id in source,
 * casts each into the matching field of target and gives title_left a click handler, while unbind
 * clears the same six fields. bind must run after the layout is set and before any of these fields
 * is used.
 */
package com.torrano.freshone;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class HistoryOrderActivity$$ViewBinder<T extends HistoryOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and the method that need this view, so a missing
    // title_left fails with a message saying who required it.
    view = finder.findRequiredView(source, R.id.title_left, "field 'titleLeft' and method 'onClick'");
    target.titleLeft = finder.castView(view, R.id.title_left, "field 'titleLeft'");
    // DebouncingOnClickListener drops taps that arrive while an earlier click is still pending, so
    // a quick double tap reaches target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_name, "field 'titleName'");
    target.titleName = finder.castView(view, R.id.title_name, "field 'titleName'");
    view = finder.findRequiredView(source, R.id.title_right, "field 'titleRight'");
    target.titleRight = finder.castView(view, R.id.title_right, "field 'titleRight'");
    view = finder.findRequiredView(source, R.id.contnet, "field 'contnet'");
    target.contnet = finder.castView(view, R.id.contnet, "field 'contnet'");
    view = finder.findRequiredView(source, R.id.layout_null_sping, "field 'layoutNullSping'");
    target.layoutNullSping = finder.castView(view, R.id.layout_null_sping, "field 'layoutNullSping'");
    view = finder.findRequiredView(source, R.id.myorder_list, "field 'myorderList'");
    target.myorderList = finder.castView(view, R.id.myorder_list, "field 'myorderList'");
  }

  /**
   * Nulls every field bind assigned so the activity no longer holds its views; the click listener
   * set on title_left is not removed here.
   */
  @Override public void unbind(T target) {
    target.titleLeft = null;
    target.titleName = null;
    target.titleRight = null;
    target.contnet = null;
    target.layoutNullSping = null;
    target.myorderList = null;
  }
}
