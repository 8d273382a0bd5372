/*
 * Binds five views of HistoryNhechargeActivity's layout by id into the activity's fields. It wires
 * the title back button and the bur button to the activity's onClick through a debouncing
 * listener. findRequiredView fails at once if an id is missing from the layout.
 */
package com.torrano.freshone;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class HistoryNhechargeActivity$$ViewBinder<T extends HistoryNhechargeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_left, "field 'titleLeft' and method 'onClick'");
    target.titleLeft = finder.castView(view, R.id.title_left, "field 'titleLeft'");
    // The debouncing wrapper drops rapid repeat clicks, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_name, "field 'titleName'");
    target.titleName = finder.castView(view, R.id.title_name, "field 'titleName'");
    view = finder.findRequiredView(source, R.id.title_right, "field 'titleRight'");
    target.titleRight = finder.castView(view, R.id.title_right, "field 'titleRight'");
    view = finder.findRequiredView(source, R.id.nhecharge_list, "field 'nhechargeList'");
    target.nhechargeList = finder.castView(view, R.id.nhecharge_list, "field 'nhechargeList'");
    view = finder.findRequiredView(source, R.id.bur, "field 'bur' and method 'onClick'");
    target.bur = finder.castView(view, R.id.bur, "field 'bur'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears every field that bind set, so the activity keeps no views after unbinding.
   */
  @Override public void unbind(T target) {
    target.titleLeft = null;
    target.titleName = null;
    target.titleRight = null;
    target.nhechargeList = null;
    target.bur = null;
  }
}
