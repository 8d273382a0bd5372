package com.torrano.freshone;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.torrano.freshone.activity.MainActivity;
import com.torrano.freshone.js.JavaScriptIntentInterface;
import com.torrano.freshone.js.JavaScriptObject;
import com.torrano.freshone.utils.SharedPreferencesUtils;
import com.torrano.freshone.view.UshareWebView;

/**
 * The logged-in H5 pages of the menus (points, presale, group buy, self-pickup orders, share gift,
 * achievements, map fallback): HomeWebViewActivity, which installs the bridge's title, link,
 * payment, share and cart handlers, with the title from the "title" extra and the page's goSpPage
 * calls. The bridge calls arrive on the JavaBridge thread, so the handler moves to the UI thread.
 * The handlers are static in JavaScriptObject, so they are set again on every resume.
 */
public class HomeGruopWebViewActivity extends HomeWebViewActivity {

    /** Read by BindVIPActivity: "1" means a page asked to bind a card, so binding returns here. */
    private static final String TYPE_KEY = "HomeGruopWebViewActivity_TYPE";

    private UshareWebView wb;
    /**
     * This is set only when this page started the card binding, so onRestart reloads only in that
     * case.
     */
    private boolean isBindCard = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        if (title != null && !title.equals("")) {
            ((TextView) findViewById(R.id.title_name)).setText(title);
        }
        // The view is looked up after super.onCreate, which sets the content view.
        wb = (UshareWebView) findViewById(R.id.wb);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // goSpPage: home 0, shopping 1, shoppingcart 2, me 3 (the main shell's tab 4), bindcard 4.
        JavaScriptObject.setintent(new JavaScriptIntentInterface() {
            @Override
            public void isHome(final int type) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Type 4 opens the binding screen over this page instead of closing it.
                        if (type == 4) {
                            isBindCard = true;
                            SharedPreferencesUtils.setParam(HomeGruopWebViewActivity.this, TYPE_KEY, "1");
                            startActivity(new Intent(HomeGruopWebViewActivity.this, BindVIPActivity.class));
                        } else if (type >= 0) {
                            // goSpPage 3 ("me") maps to tab 4. Types 0 to 2 are used as the tab
                            // index as they are.
                            MainActivity.TEB_NUM = type == 3 ? 4 : type;
                            finish();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from the card binding the page asked for: clear the flag and show the page again.
        if (isBindCard) {
            isBindCard = false;
            // The flag is cleared to "" rather than removed, because only the value "1" counts as
            // set.
            SharedPreferencesUtils.setParam(this, TYPE_KEY, "");
            wb.reload();
        }
    }
}
