/*
 * Binds the fragment's required web view from the layout and nulls it again on unbind.
 */
package com.torrano.freshone.community.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.torrano.freshone.R;

public class CommunityWebViewEndFragment$$ViewBinder<T extends CommunityWebViewEndFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails immediately if the layout lacks this id, instead of leaving the field
    // null.
    view = finder.findRequiredView(source, R.id.fragment3_webview, "field 'fragment3Webview'");
    target.fragment3Webview = finder.castView(view, R.id.fragment3_webview, "field 'fragment3Webview'");
  }

  @Override public void unbind(T target) {
    target.fragment3Webview = null;
  }
}
