/*
 * Shows a fixed page in a CustWebView. onCreateView inflates the layout, and onViewCreated binds
 * the view and loads the page. onDestroyView unbinds, so the field is usable only between those
 * two calls.
 */
package com.torrano.freshone.community.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torrano.freshone.R;
import com.torrano.freshone.view.CustWebView;

public class CommunityWebViewEndFragment extends Fragment {

    @Bind(R.id.fragment3_webview)
    CustWebView fragment3Webview;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The null parent means the root view's layout parameters are not resolved against the
        // container.
        return inflater.inflate(R.layout.fragment_community_webview_end,null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come before loadUrl, because the web view field is null until then.
        ButterKnife.bind(this, view);

        fragment3Webview.loadUrl("http://www.freshshop.example");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the web view field, so any later access to it will fail.
        ButterKnife.unbind(this);
    }
}
