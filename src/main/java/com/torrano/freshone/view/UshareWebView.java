package com.torrano.freshone.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torrano.freshone.utils.CommonUtil;

/**
 * WebView of the logged-in H5 pages. init() turns on JavaScript and DOM storage, keeps links to
 * the page's own site in this view (others open in the browser), and stops the caller's progress
 * dialog when a page has loaded or failed. The WebChromeClient is left to the caller
 * (HomeScanningWebViewActivity sets one before init()).
 */
public class UshareWebView extends WebView {

    public UshareWebView(Context context) {
        super(context);
    }

    public UshareWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UshareWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A link to another site opens in the browser, away from the page bridge.
                if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(view.getUrl()).getHost())) {
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                CommonUtil.stopProgressDialog();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                CommonUtil.stopProgressDialog();
            }
        });
    }
}
