/*
 * Opens the URL from a scanned code, passed in the intent extra "url", in a UshareWebView under a
 * header whose title is worked out at run time. onCreate checks the URL and sets a WebChromeClient
 * that picks the header title from the page title. It then copies the saved login cookie into the
 * WebView cookie store and registers the AJSO JavaScript bridge, with callbacks that close the
 * screen or replace the title, and loads the URL only after all of that. onResume installs
 * JavaScriptHandlers on the same WebView and title view, and onPause and onResume report page time
 * to the analytics agent.
 */
package com.torrano.freshone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.torrano.freshone.activity.BaseActivity;
import com.torrano.freshone.activity.MainActivity;
import com.torrano.freshone.js.JacaScriptSetTitleInterface;
import com.torrano.freshone.js.JavaScriptHandlers;
import com.torrano.freshone.js.JavaScriptIntentInterface;
import com.torrano.freshone.js.JavaScriptObject;
import com.torrano.freshone.utils.CommonUtil;
import com.torrano.freshone.utils.SharedPreferencesUtils;
import com.torrano.freshone.view.UshareWebView;

/**
 * 扫一扫WebView
 */
@SuppressLint("SetJavaScriptEnabled")
public class HomeScanningWebViewActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_name;
    private ImageButton title_left;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homewebview);
        String url = getIntent().getStringExtra("url");
        //开启progressDialog
        CommonUtil.startProgressDialog(this);

        title_name = (TextView) findViewById(R.id.title_name);//标题
        // Starts empty; the shown title arrives later from onReceivedTitle or from page script
        // through the set-title callback.
        title_name.setText(""); //设置标题
        //返回按钮
        title_left = (ImageButton) findViewById(R.id.title_left);
        title_left.setOnClickListener(this);//设置事件对象

        if (url == null || url.equals("") || url.equals("http://")) {
            CommonUtil.toast(HomeScanningWebViewActivity.this,"二维码不合法，请确认！");
            finish();
        }

        UshareWebView wb = (UshareWebView) findViewById(R.id.wb);
        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Log.e("ANDROID_LAB", "TITLE=" + title);

                String[] url_indes = url.split("://");

                String urls = "";//分割后获取的新地址
                if (url_indes.length > 1) {
                    //默认是http://___去掉http
                    urls = url_indes[1];
                }


                //如果title有值且不等于 http://___.______  可以显示不是分享的连接
                if (title != null && !title.equals("") && !urls.equals("") && !urls.equalsIgnoreCase(title)) {
                    title_name.setText(title);//设置标题
                } else {
                    title_name.setText("优选商城");
                }
            }
        };
        //设置 WebChromeClient
        wb.setWebChromeClient(wvcc);
        //初始化  UshareWebView
        wb.init();
        //设置cookie
        syncCookie(this, url);

        //添加JavascriptInterface
        JavaScriptObject jsi = new JavaScriptObject(HomeScanningWebViewActivity.this);
        wb.addJavascriptInterface(jsi, "AJSO");
        // JS调用框架方法set
        JavaScriptObject.setintent(new JavaScriptIntentInterface() {
            @Override
            public void isHome(int type) {

                // Type 0 just closes the screen; type 1 also sets MainActivity.TEB_NUM to 1 before
                // closing; any other value is ignored.
                if (type == 0) {
                    finish();
                } else if (type == 1) {
                    MainActivity.TEB_NUM = 1;
                    finish();
                }

            }
        });

        // JS调用框架方法SetTitle
        JavaScriptObject.setMjavaScriptInterface(new JacaScriptSetTitleInterface() {
            @Override
            public void getTitleName(String titlename) {
                title_name.setText(titlename);
            }
        });

        wb.loadUrl(url);

    }

    /**
     * Rebuilds the WebView cookie store from the raw string saved in shared preferences under
     * "cookie". All existing cookies are removed first, so afterwards the store holds only what is
     * parsed here, and stays empty when the saved value lacks a "Set-Cookie=[" section or a "]".
     */
    private void syncCookie(Context context, String url) {
        String cok = SharedPreferencesUtils.getParam(this, "cookie", "").toString();

        CookieSyncManager.createInstance(HomeScanningWebViewActivity.this);  //Create a singleton CookieSyncManager within a context
        CookieManager mCM = CookieManager.getInstance(); // the singleton CookieManager instance
        mCM.removeAllCookie();// 移除
        mCM.setAcceptCookie(true);

        if (!cok.equals("") && cok.indexOf("Set-Cookie=[") != -1 && cok.indexOf("]") != -1) {
            Log.d("cookie", "start set cookie");
            int i1 = cok.indexOf("Set-Cookie=[");
            int i_length = "Set-Cookie=[".length();
            // Takes the text between "Set-Cookie=[" and the next "]": for "Set-Cookie=[a=1;
            // path=/, b=2; path=/]" this is "a=1; path=/, b=2; path=/", which the comma split
            // turns into "a=1; path=/" and " b=2; path=/".
            String subUrl = cok.substring(i1 + i_length, cok.indexOf("]", i1 + i_length));
            String[] split = subUrl.split(",");
            for (int i = 0; i < split.length; i++) {
                String hostn = "freshshop.example";
                String[] split1 = split[i].split(";");

                // Keeps only the name=value part before the first semicolon and binds it to the
                // fixed host, so "a=1; path=/" becomes "a=1; domain=freshshop.example" and
                // attributes such as path or expiry are dropped; a piece made only of semicolons
                // splits to an empty array and is skipped.
                if (split1.length > 0) {
                    String sb = split1[0] + "; domain=" + hostn;
                    mCM.setCookie(hostn, sb);
                }

            }

            // Flushes the cookies just set from memory to persistent storage, where the WebView
            // reads them.
            CookieSyncManager.getInstance().sync();
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the onResume call so the analytics agent can measure time spent on this
        // page.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Runs on every resume, after onCreate has assigned title_name, so the handlers always get
        // the live title view and WebView.
        JavaScriptHandlers.install(this, findViewById(R.id.wb), title_name);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();//关闭
                break;
            default:
                break;
        }
    }
}
