/*
 * Binds AddressDistrictActivity's header, district list, search box, clear icon and empty-state
 * layout to its fields by view ID, and routes clicks on the back button and the clear icon to the
 * activity's onClick. findRequiredView fails with the given description if a view is absent from
 * the layout, so bind must run after the layout is set. unbind nulls every bound field so that the
 * activity no longer holds the views.
 */
package com.torrano.freshone;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class AddressDistrictActivity$$ViewBinder<T extends com.torrano.freshone.AddressDistrictActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_left, "field 'titleLeft' and method 'onClick'");
    target.titleLeft = (ImageButton) finder.castView(view, R.id.title_left, "field 'titleLeft'");
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_name, "field 'titleName'");
    target.titleName = (TextView) finder.castView(view, R.id.title_name, "field 'titleName'");
    view = finder.findRequiredView(source, R.id.title_right, "field 'titleRight'");
    target.titleRight = (ImageView) finder.castView(view, R.id.title_right, "field 'titleRight'");
    view = finder.findRequiredView(source, R.id.district_list, "field 'districtList'");
    target.districtList = (ListView) finder.castView(view, R.id.district_list, "field 'districtList'");
    view = finder.findRequiredView(source, R.id.edit_queryStr, "field 'editQueryStr'");
    target.editQueryStr = (EditText) finder.castView(view, R.id.edit_queryStr, "field 'editQueryStr'");
    view = finder.findRequiredView(source, R.id.img_icon_del_address_district, "field 'imgIconDelAddressDistrict' and method 'onClick'");
    target.imgIconDelAddressDistrict = (ImageView) finder.castView(view, R.id.img_icon_del_address_district, "field 'imgIconDelAddressDistrict'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.null_layout, "field 'nullLayout'");
    target.nullLayout = (LinearLayout) finder.castView(view, R.id.null_layout, "field 'nullLayout'");
  }

  /**
   * Must mirror bind: any field added there needs clearing here too.
   */
  @Override public void unbind(T target) {
    target.titleLeft = null;
    target.titleName = null;
    target.titleRight = null;
    target.districtList = null;
    target.editQueryStr = null;
    target.imgIconDelAddressDistrict = null;
    target.nullLayout = null;
  }
}
