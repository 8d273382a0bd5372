/*
 * Binds the views of one goods row, found by id in the row layout, into the fields of a
 * SpingGoodsHolder and wires three of them to its onClick. bind looks up each required view, casts
 * it to the field's declared type and stores it, and unbind clears the same eleven fields so the
 * holder stops referencing the layout.
 */
package com.torrano.freshone.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torrano.freshone.R;

public class SpingGoodsHolder$$ViewBinder<T extends com.torrano.freshone.adapter.viewholder.SpingGoodsHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the layout, naming the field in the
    // message, so a renamed or removed id fails at bind time rather than as a later null access.
    view = finder.findRequiredView(source, R.id.item_iamg, "field 'itemIamg'");
    target.itemIamg = finder.castView(view, R.id.item_iamg, "field 'itemIamg'");
    view = finder.findRequiredView(source, R.id.item_name, "field 'itemName'");
    target.itemName = finder.castView(view, R.id.item_name, "field 'itemName'");
    view = finder.findRequiredView(source, R.id.item_delse, "field 'itemDelse'");
    target.itemDelse = finder.castView(view, R.id.item_delse, "field 'itemDelse'");
    view = finder.findRequiredView(source, R.id.item_price, "field 'itemPrice'");
    target.itemPrice = finder.castView(view, R.id.item_price, "field 'itemPrice'");
    view = finder.findRequiredView(source, R.id.item_null_num, "field 'itemNullNum'");
    target.itemNullNum = finder.castView(view, R.id.item_null_num, "field 'itemNullNum'");
    view = finder.findRequiredView(source, R.id.num_del, "field 'numDel' and method 'onClick'");
    target.numDel = finder.castView(view, R.id.num_del, "field 'numDel'");
    // The decrement button, the add button and the out-of-stock label all feed the holder's single
    // onClick, which tells them apart by view id; the debouncing listener drops a repeat tap that
    // arrives while an earlier one is still being handled.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.num_contrnt, "field 'numContrnt'");
    target.numContrnt = finder.castView(view, R.id.num_contrnt, "field 'numContrnt'");
    view = finder.findRequiredView(source, R.id.num_add, "field 'numAdd' and method 'onClick'");
    target.numAdd = finder.castView(view, R.id.num_add, "field 'numAdd'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.num_contrnt_layout, "field 'numContrntLayout'");
    target.numContrntLayout = finder.castView(view, R.id.num_contrnt_layout, "field 'numContrntLayout'");
    view = finder.findRequiredView(source, R.id.num_contrnt_null, "field 'numContrntNull' and method 'onClick'");
    target.numContrntNull = finder.castView(view, R.id.num_contrnt_null, "field 'numContrntNull'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.item_lins, "field 'itemLins'");
    // Assigned without a cast because the holder declares this field as a plain View.
    target.itemLins = view;
  }

  @Override
  public void unbind(T target) {
    target.itemIamg = null;
    target.itemName = null;
    target.itemDelse = null;
    target.itemPrice = null;
    target.itemNullNum = null;
    target.numDel = null;
    target.numContrnt = null;
    target.numAdd = null;
    target.numContrntLayout = null;
    target.numContrntNull = null;
    target.itemLins = null;
  }
}
