/*
 * Binds the views of a SpingFragment with Butter Knife. bind looks up each required view in the
 * source by id and casts it into the matching field of the fragment. For five of the ids it also
 * attaches a DebouncingOnClickListener that forwards the click to the fragment's onClick. unbind
 * sets every field back to null.
 */
package com.torrano.freshone.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torrano.freshone.R;

public class SpingFragment$$ViewBinder<T extends com.torrano.freshone.fragment.SpingFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, so a layout missing any of these ids fails here
   * with the quoted description in the error rather than leaving a null field. The description
   * strings exist only for that message.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The lookup and the cast are separate steps, so a missing view and a view of the wrong type
    // produce different errors.
    view = finder.findRequiredView(source, R.id.title_left, "field 'titleLeft'");
    target.titleLeft = finder.castView(view, R.id.title_left, "field 'titleLeft'");
    view = finder.findRequiredView(source, R.id.title_name, "field 'titleName'");
    target.titleName = finder.castView(view, R.id.title_name, "field 'titleName'");
    view = finder.findRequiredView(source, R.id.title_right, "field 'titleRight' and method 'onClick'");
    target.titleRight = finder.castView(view, R.id.title_right, "field 'titleRight'");
    // The debouncing listener keeps rapid repeated taps from all reaching onClick. The
    // title_right, ib_order_sub, ib_home, layout_null_intner and layout_main blocks all forward to
    // the same target.onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.list_spingn, "field 'listSpingn'");
    target.listSpingn = finder.castView(view, R.id.list_spingn, "field 'listSpingn'");
    view = finder.findRequiredView(source, R.id.ib_price, "field 'ibPrice'");
    target.ibPrice = finder.castView(view, R.id.ib_price, "field 'ibPrice'");
    view = finder.findRequiredView(source, R.id.ib_order_sub, "field 'ibOrderSub' and method 'onClick'");
    target.ibOrderSub = finder.castView(view, R.id.ib_order_sub, "field 'ibOrderSub'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ib_home, "field 'ibHome' and method 'onClick'");
    target.ibHome = finder.castView(view, R.id.ib_home, "field 'ibHome'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_null_sping, "field 'layoutNullSping'");
    target.layoutNullSping = finder.castView(view, R.id.layout_null_sping, "field 'layoutNullSping'");
    view = finder.findRequiredView(source, R.id.layout_null_intntre_but, "field 'layoutNullIntntreBut'");
    target.layoutNullIntntreBut = finder.castView(view, R.id.layout_null_intntre_but, "field 'layoutNullIntntreBut'");
    view = finder.findRequiredView(source, R.id.layout_null_intner, "field 'layoutNullIntner' and method 'onClick'");
    target.layoutNullIntner = finder.castView(view, R.id.layout_null_intner, "field 'layoutNullIntner'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_main, "field 'layoutMain' and method 'onClick'");
    target.layoutMain = finder.castView(view, R.id.layout_main, "field 'layoutMain'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ib_reduce_freight_fee, "field 'ibReduceFreightFee'");
    target.ibReduceFreightFee = finder.castView(view, R.id.ib_reduce_freight_fee, "field 'ibReduceFreightFee'");
    view = finder.findRequiredView(source, R.id.view_fiuzs, "field 'viewFiuzs'");
    // viewFiuzs is declared as a plain View, so it is stored without a cast.
    target.viewFiuzs = view;
    view = finder.findRequiredView(source, R.id.tjshdfue, "field 'tjshdfue'");
    target.tjshdfue = finder.castView(view, R.id.tjshdfue, "field 'tjshdfue'");
  }

  /**
   * The fields are cleared in the same order they were bound. Once this runs, the fragment's view
   * fields must not be used until bind is called again.
   */
  @Override public void unbind(T target) {
    target.titleLeft = null;
    target.titleName = null;
    target.titleRight = null;
    target.listSpingn = null;
    target.ibPrice = null;
    target.ibOrderSub = null;
    target.ibHome = null;
    target.layoutNullSping = null;
    target.layoutNullIntntreBut = null;
    target.layoutNullIntner = null;
    target.layoutMain = null;
    target.ibReduceFreightFee = null;
    target.viewFiuzs = null;
    target.tjshdfue = null;
  }
}
