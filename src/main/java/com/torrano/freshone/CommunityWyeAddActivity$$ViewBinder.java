/*
 * Binds the community join screen's views into its activity's fields, wires the two clickable
 * views to the activity's onClick, and clears those fields on unbind. bind must run before the
 * fields are read. Each lookup is required, so ButterKnife fails the bind if an id is absent from
 * the inflated layout instead of leaving a null field.
 */
package com.torrano.freshone;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class CommunityWyeAddActivity$$ViewBinder<T extends CommunityWyeAddActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_left, "field 'titleLeft' and method 'onClick'");
    target.titleLeft = finder.castView(view, R.id.title_left, "field 'titleLeft'");
    // The debouncing listener ignores rapid repeat clicks, then forwards to the activity's single
    // onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_name, "field 'titleName'");
    target.titleName = finder.castView(view, R.id.title_name, "field 'titleName'");
    view = finder.findRequiredView(source, R.id.title_right, "field 'titleRight'");
    target.titleRight = finder.castView(view, R.id.title_right, "field 'titleRight'");
    view = finder.findRequiredView(source, R.id.ib_echarge, "field 'ibEcharge' and method 'onClick'");
    target.ibEcharge = finder.castView(view, R.id.ib_echarge, "field 'ibEcharge'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are nulled; the click listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.titleLeft = null;
    target.titleName = null;
    target.titleRight = null;
    target.ibEcharge = null;
  }
}
