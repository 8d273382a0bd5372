/*
 * Binds the three text views of AddressDistrictAdapter.ViewHolder for ButterKnife. bind finds each
 * required view by id and casts it into the holder's matching field, and unbind clears those
 * fields again.
 */
package com.torrano.freshone.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torrano.freshone.R;

public class AddressDistrictAdapter$ViewHolder$$ViewBinder<T extends AddressDistrictAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {


	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails when the id is absent from the row, and castView fails on a wrong
		// view type; the field name string appears in those error messages.
		view = finder.findRequiredView(source, R.id.item_name, "field 'itemName'");
		target.itemName = (TextView) finder.castView(view, R.id.item_name, "field 'itemName'");
		view = finder.findRequiredView(source, R.id.item_address, "field 'itemAddress'");
		target.itemAddress = (TextView) finder.castView(view, R.id.item_address, "field 'itemAddress'");
		view = finder.findRequiredView(source, R.id.item_distance, "field 'itemDistance'");
		target.itemDistance = (TextView) finder.castView(view, R.id.item_distance, "field 'itemDistance'");
	}

	@Override
	public void unbind(T target ) {
		// Clearing the references lets the views be released once the holder is unbound.
		target.itemName = null;
		target.itemAddress = null;
		target.itemDistance = null;
	}
}
