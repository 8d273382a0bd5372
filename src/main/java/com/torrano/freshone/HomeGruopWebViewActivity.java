package com.torrano.freshone;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.torrano.freshone.activity.MainActivity;
import com.torrano.freshone.interfaces.IAppshare;
import com.torrano.freshone.js.JacaScriptSetTitleInterface;
import com.torrano.freshone.js.JavaScriptAddSping;
import com.torrano.freshone.js.JavaScriptIntentInterface;
import com.torrano.freshone.js.JavaScriptObject;
import com.torrano.freshone.js.JavaScriptObjectUtils;
import com.torrano.freshone.js.PaymentJavaScriptInterface;
import com.torrano.freshone.js.ShareJavaScriptInterface;
import com.torrano.freshone.presenter.PPayUtils;
import com.torrano.freshone.presenter.PWXfins;
import com.torrano.freshone.utils.CommonUtil;
import com.torrano.freshone.utils.PaymentUtils;
import com.torrano.freshone.utils.SharedPreferencesUtils;
import com.torrano.freshone.view.UshareWebView;

/**
 * The logged-in H5 pages of the menus (points, presale, group buy, self-pickup orders, share gift,
 * achievements, map fallback): HomeWebViewActivity with the title from the "title" extra, plus the
 * page's payment, share and add-to-cart calls through the AJSO bridge. The bridge calls arrive on
 * the JavaBridge thread, so each handler moves to the UI thread. The handlers are static in
 * JavaScriptObject, so they are set again on every resume.
 */
public class HomeGruopWebViewActivity extends HomeWebViewActivity {

    /** Read by BindVIPActivity: "1" means a page asked to bind a card, so binding returns here. */
    private static final String TYPE_KEY = "HomeGruopWebViewActivity_TYPE";

    private TextView title_name;
    private UshareWebView wb;
    private PPayUtils mPPayUtils;
    private PWXfins mPWXfins;
    private boolean isBindCard = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title_name = (TextView) findViewById(R.id.title_name);
        String title = getIntent().getStringExtra("title");
        if (title != null && !title.equals("")) {
            title_name.setText(title);
        }
        wb = (UshareWebView) findViewById(R.id.wb);
        mPPayUtils = new PPayUtils(this);
        mPWXfins = new PWXfins(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setJavaScriptHandlers();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from the card binding the page asked for: clear the flag and show the page again.
        if (isBindCard) {
            isBindCard = false;
            SharedPreferencesUtils.setParam(this, TYPE_KEY, "");
            wb.reload();
        }
    }

    private void setJavaScriptHandlers() {
        JavaScriptObject.setMjavaScriptInterface(new JacaScriptSetTitleInterface() {
            @Override
            public void getTitleName(final String titlename) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        title_name.setText(titlename);
                    }
                });
            }
        });
        // goSpPage: home 0, shopping 1, shoppingcart 2, me 3 (the main shell's tab 4), bindcard 4.
        JavaScriptObject.setintent(new JavaScriptIntentInterface() {
            @Override
            public void isHome(final int type) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (type == 4) {
                            isBindCard = true;
                            SharedPreferencesUtils.setParam(HomeGruopWebViewActivity.this, TYPE_KEY, "1");
                            startActivity(new Intent(HomeGruopWebViewActivity.this, BindVIPActivity.class));
                        } else if (type >= 0) {
                            MainActivity.TEB_NUM = type == 3 ? 4 : type;
                            finish();
                        }
                    }
                });
            }
        });
        JavaScriptObject.setmPaymentJavaScriptInterface(new PaymentJavaScriptInterface() {
            @Override
            public void getOrdercode(final String co_nbr, final String type) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String pay_type = PPayUtils.PAY_ALI.equals(type) ? PPayUtils.PAY_ALI : PPayUtils.PAY_WXAPP;
                        mPPayUtils.getCommon_pay(co_nbr, pay_type, new MyPaymentInterface());
                    }
                });
            }
        });
        JavaScriptObject.setmShareJavaScriptInterface(new ShareJavaScriptInterface() {
            @Override
            public void share(final String webpageUrl, final String title, final String description,
                              final String img_url, final String share, final String isDesc) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mPWXfins.showPOP(webpageUrl, title, description, img_url, share, isDesc);
                        PWXfins.setmIAppshare(new MyIAppshare());
                    }
                });
            }
        });
        JavaScriptObject.setmJavaScriptAddSping(new JavaScriptAddSping() {
            @Override
            public void addSping(final String webpagUrl, String type, UshareWebView view) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The cart badge lives in the main shell; without it (store mode) there is
                        // no cart, and the page is told the goods were not added.
                        if (MainActivity.goods_num == null) {
                            JavaScriptObjectUtils.aadSpaing(null, wb);
                        } else {
                            JavaScriptObjectUtils.aadSpaing(JavaScriptObjectUtils.getCates_goods(webpagUrl), wb);
                        }
                    }
                });
            }
        });
    }

    private class MyPaymentInterface implements PaymentUtils.PaymentInterface {

        @Override
        public void paymentSuccess() {
            CommonUtil.toast(getApplicationContext(), "支付成功");
            wb.reload();
        }

        @Override
        public void paymentFail() {
            CommonUtil.toast(getApplicationContext(), "支付失败");
        }
    }

    private class MyIAppshare implements IAppshare {

        @Override
        public void success() {
        }

        @Override
        public void failure() {
        }
    }
}
