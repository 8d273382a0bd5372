/*
 * Binds the views of the order-submission screen to the activity's fields and wires its click
 * handlers. This is the ButterKnife view binder for that activity. bind looks up each view by
 * resource id through the Finder, casts it to the field's declared type and stores it on the
 * target. For five of the views it also installs a listener that forwards clicks to the target's
 * single onClick, which tells them apart by view id. unbind sets every bound field back to null,
 * so it belongs after bind, once the views are no longer needed.
 */
package com.torrano.freshone;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torrano.freshone.view.OnMeasureGridView;
import com.torrano.freshone.view.OnMeasureListView;

/**
 * T is bounded by the activity type, so the binder can write the activity's package-private fields
 * directly. ButterKnife finds this class by the activity's class name plus the $$ViewBinder suffix
 * when ButterKnife.bind is called.
 */
public class OrderSubmissionActivity$$ViewBinder<T extends OrderSubmissionActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the views are searched in; ButterKnife.bind(this) passes the activity as
   * both target and source. findRequiredView throws when an id is missing, so dropping any of
   * these ids from the layout makes the screen fail as soon as it binds.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only appears in the error message. It names both a field and a method
    // because this view is also a click source.
    view = finder.findRequiredView(source, R.id.title_left, "field 'titleLeft' and method 'onClick'");
    target.titleLeft = finder.castView(view, R.id.title_left, "field 'titleLeft'");
    // DebouncingOnClickListener suppresses rapid repeat clicks before they reach onClick. The
    // listener captures target, so the view keeps a reference to the activity for as long as the
    // listener is attached.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_name, "field 'titleName'");
    target.titleName = finder.castView(view, R.id.title_name, "field 'titleName'");
    view = finder.findRequiredView(source, R.id.title_right, "field 'titleRight'");
    target.titleRight = finder.castView(view, R.id.title_right, "field 'titleRight'");
    view = finder.findRequiredView(source, R.id.null_address_tv, "field 'nullAddressTv'");
    target.nullAddressTv = finder.castView(view, R.id.null_address_tv, "field 'nullAddressTv'");
    view = finder.findRequiredView(source, R.id.provice_district, "field 'proviceDistrict'");
    target.proviceDistrict = finder.castView(view, R.id.provice_district, "field 'proviceDistrict'");
    view = finder.findRequiredView(source, R.id.shortAddress, "field 'shortAddress'");
    target.shortAddress = finder.castView(view, R.id.shortAddress, "field 'shortAddress'");
    view = finder.findRequiredView(source, R.id.name_phone, "field 'namePhone'");
    target.namePhone = finder.castView(view, R.id.name_phone, "field 'namePhone'");
    view = finder.findRequiredView(source, R.id.no_null_address_layout, "field 'noNullAddressLayout'");
    target.noNullAddressLayout = finder.castView(view, R.id.no_null_address_layout, "field 'noNullAddressLayout'");
    // The address row is a click source, and the activity answers it by opening an address screen
    // for a result.
    view = finder.findRequiredView(source, R.id.ib_layout_address, "field 'ibLayoutAddress' and method 'onClick'");
    target.ibLayoutAddress = finder.castView(view, R.id.ib_layout_address, "field 'ibLayoutAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.order_sub, "field 'orderSub'");
    target.orderSub = finder.castView(view, R.id.order_sub, "field 'orderSub'");
    view = finder.findRequiredView(source, R.id.tv_orese_num, "field 'tvOreseNum'");
    target.tvOreseNum = finder.castView(view, R.id.tv_orese_num, "field 'tvOreseNum'");
    view = finder.findRequiredView(source, R.id.total_fee_a, "field 'totalFeeA'");
    target.totalFeeA = finder.castView(view, R.id.total_fee_a, "field 'totalFeeA'");
    view = finder.findRequiredView(source, R.id.coupon_num, "field 'couponNum'");
    target.couponNum = finder.castView(view, R.id.coupon_num, "field 'couponNum'");
    view = finder.findRequiredView(source, R.id.coupon_name, "field 'couponName'");
    target.couponName = finder.castView(view, R.id.coupon_name, "field 'couponName'");
    // Tapping the coupon row opens the coupon picker, whose answer is handled in the activity's
    // result callback.
    view = finder.findRequiredView(source, R.id.coupon_layout, "field 'couponLayout' and method 'onClick'");
    target.couponLayout = finder.castView(view, R.id.coupon_layout, "field 'couponLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.shipper_fee, "field 'shipperFee'");
    target.shipperFee = finder.castView(view, R.id.shipper_fee, "field 'shipperFee'");
    view = finder.findRequiredView(source, R.id.total_fee, "field 'totalFee'");
    target.totalFee = finder.castView(view, R.id.total_fee, "field 'totalFee'");
    view = finder.findRequiredView(source, R.id.payment_gv, "field 'paymentGv'");
    target.paymentGv = finder.castView(view, R.id.payment_gv, "field 'paymentGv'");
    view = finder.findRequiredView(source, R.id.home_sv, "field 'homeSv'");
    target.homeSv = finder.castView(view, R.id.home_sv, "field 'homeSv'");
    view = finder.findRequiredView(source, R.id.order_tip, "field 'orderTip'");
    target.orderTip = finder.castView(view, R.id.order_tip, "field 'orderTip'");
    // The submit control is a TextView in the layout but still goes through the shared onClick.
    // Debouncing here keeps a quick double tap from reaching the submission checks twice.
    view = finder.findRequiredView(source, R.id.ib_submit_order, "field 'ibSubmitOrder' and method 'onClick'");
    target.ibSubmitOrder = finder.castView(view, R.id.ib_submit_order, "field 'ibSubmitOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The carrier row is the fifth and last click source wired in this method.
    view = finder.findRequiredView(source, R.id.layout_transportationexpenses, "field 'layoutTransportationexpenses' and method 'onClick'");
    target.layoutTransportationexpenses = finder.castView(view, R.id.layout_transportationexpenses, "field 'layoutTransportationexpenses'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.shipper_name, "field 'shipperName'");
    target.shipperName = finder.castView(view, R.id.shipper_name, "field 'shipperName'");
    view = finder.findRequiredView(source, R.id.txt_Fullcut, "field 'txtFullcut'");
    target.txtFullcut = finder.castView(view, R.id.txt_Fullcut, "field 'txtFullcut'");
    // There is no castView here because the field is declared as a plain View, so the found view
    // is stored as it is.
    view = finder.findRequiredView(source, R.id.viow_fullcut_lins, "field 'viowFullcutLins'");
    target.viowFullcutLins = view;
    view = finder.findRequiredView(source, R.id.layout_fullcut, "field 'layoutFullcut'");
    target.layoutFullcut = finder.castView(view, R.id.layout_fullcut, "field 'layoutFullcut'");
    view = finder.findRequiredView(source, R.id.icon_right_intent, "field 'iconRightIntent'");
    target.iconRightIntent = finder.castView(view, R.id.icon_right_intent, "field 'iconRightIntent'");
    // This is another plain-View field, stored without a cast.
    view = finder.findRequiredView(source, R.id.view_right_fuzhu, "field 'viewRightFuzhu'");
    target.viewRightFuzhu = view;
  }

  /**
   * Clears the references that bind set, in the same order, so the activity stops holding its view
   * tree. The click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.titleLeft = null;
    target.titleName = null;
    target.titleRight = null;
    target.nullAddressTv = null;
    target.proviceDistrict = null;
    target.shortAddress = null;
    target.namePhone = null;
    target.noNullAddressLayout = null;
    target.ibLayoutAddress = null;
    target.orderSub = null;
    target.tvOreseNum = null;
    target.totalFeeA = null;
    target.couponNum = null;
    target.couponName = null;
    target.couponLayout = null;
    target.shipperFee = null;
    target.totalFee = null;
    target.paymentGv = null;
    target.homeSv = null;
    target.orderTip = null;
    target.ibSubmitOrder = null;
    target.layoutTransportationexpenses = null;
    target.shipperName = null;
    target.txtFullcut = null;
    target.viowFullcutLins = null;
    target.layoutFullcut = null;
    target.iconRightIntent = null;
    target.viewRightFuzhu = null;
  }
}
