/*
 * Wires the coupon screen's layout views into its fields and routes three of them to its click
 * handler. bind looks up each view by id with findRequiredView, casts it into the matching field,
 * and attaches a DebouncingOnClickListener that forwards to target.onClick for title_left,
 * layout_yq and ib_next. unbind clears the same ten fields, leaving them null until bind runs
 * again.
 */
package com.torrano.freshone;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class CouponActivity$$ViewBinder<T extends com.torrano.freshone.CouponActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The local view is reused for every lookup, so each setOnClickListener call applies to the
    // view found just before it.
    view = finder.findRequiredView(source, R.id.title_left, "field 'titleLeft' and method 'onClick'");
    target.titleLeft = finder.castView(view, R.id.title_left, "field 'titleLeft'");
    // ButterKnife's DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double
    // tap reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.title_name, "field 'titleName'");
    target.titleName = finder.castView(view, R.id.title_name, "field 'titleName'");
    view = finder.findRequiredView(source, R.id.title_right, "field 'titleRight'");
    target.titleRight = finder.castView(view, R.id.title_right, "field 'titleRight'");
    view = finder.findRequiredView(source, R.id.item_address, "field 'itemAddress'");
    target.itemAddress = finder.castView(view, R.id.item_address, "field 'itemAddress'");
    // The description names both a field and a method, so the same view gets a listener as well as
    // being stored in layoutYq.
    view = finder.findRequiredView(source, R.id.layout_yq, "field 'layoutYq' and method 'onClick'");
    target.layoutYq = finder.castView(view, R.id.layout_yq, "field 'layoutYq'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.invite_code, "field 'inviteCode'");
    target.inviteCode = finder.castView(view, R.id.invite_code, "field 'inviteCode'");
    view = finder.findRequiredView(source, R.id.layout_hode, "field 'layoutHode'");
    target.layoutHode = finder.castView(view, R.id.layout_hode, "field 'layoutHode'");
    view = finder.findRequiredView(source, R.id.ib_next, "field 'ibNext' and method 'onClick'");
    target.ibNext = finder.castView(view, R.id.ib_next, "field 'ibNext'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.layout_null_sping, "field 'layoutNullSping'");
    target.layoutNullSping = finder.castView(view, R.id.layout_null_sping, "field 'layoutNullSping'");
    view = finder.findRequiredView(source, R.id.list_aoupon, "field 'listAoupon'");
    target.listAoupon = finder.castView(view, R.id.list_aoupon, "field 'listAoupon'");
  }

  /**
   * Only the field references are cleared here; the click listeners set in bind stay attached to
   * the views themselves.
   */
  @Override public void unbind(T target) {
    target.titleLeft = null;
    target.titleName = null;
    target.titleRight = null;
    target.itemAddress = null;
    target.layoutYq = null;
    target.inviteCode = null;
    target.layoutHode = null;
    target.ibNext = null;
    target.layoutNullSping = null;
    target.listAoupon = null;
  }
}
