/*
 * Shows a share popup at the bottom of the screen and sends a web-page message to WeChat for the
 * button pressed. showPOP moves onto the UI thread and builds the popup. Each button dismisses it,
 * and the two share buttons call send. send fills a WXMediaMessage, may first load a thumbnail
 * through Volley, and hands the message to sendReq. The result listener is static, so it is shared
 * by every instance and by anything that reads getmIAppshare.
 */
package com.torrano.freshone.presenter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.torrano.freshone.R;
import com.torrano.freshone.interfaces.IAppshare;
import com.torrano.freshone.js.ShareJavaScriptInterface;
import com.torrano.freshone.utils.CommonUtil;

/**
 * 微信分享: a popup at the bottom of the screen to share a web page to a WeChat friend or to
 * moments. share is "url" (the link and title only), "url_txt" (with the description) or
 * "img_txt" (with the description and img_url as the thumbnail); isDesc "true" puts the
 * description in the title of a moments post, which shows only the title. WeChat reports the
 * result to wxapi.WXEntryActivity, which calls success()/failure() on getmIAppshare().
 * Also the JS bridge's share handler (JavaScriptObject.setmShareJavaScriptInterface).
 */
public class PWXfins implements ShareJavaScriptInterface {
    /**
     * Used both to create the WeChat API object and to register the app with it.
     */
    private static final String APP_ID = "YOUR_WX_APP_ID";

    /**
     * The no-op default means getmIAppshare returns a listener even before setmIAppshare is
     * called.
     */
    private static IAppshare mIAppshare = new IAppshare() {
        @Override
        public void success() {
        }

        @Override
        public void failure() {
        }
    };

    private Activity activity;
    private IWXAPI api;
    private RequestQueue queue;

    public PWXfins(Activity activity) {
        this.activity = activity;
        api = WXAPIFactory.createWXAPI(activity, APP_ID, false);
        // Registration happens once per instance, before any send.
        api.registerApp(APP_ID);
        queue = Volley.newRequestQueue(activity);
    }

    public static void setmIAppshare(IAppshare iAppshare) {
        mIAppshare = iAppshare;
    }

    public static IAppshare getmIAppshare() {
        return mIAppshare;
    }

    @Override
    public void share(String webpageUrl, String title, String description, String img_url, String share, String isDesc) {
        showPOP(webpageUrl, title, description, img_url, share, isDesc);
    }

    /**
     * Shows the popup; safe to call from the JS bridge's thread.
     */
    public void showPOP(final String webpageUrl, final String title, final String description,
                        final String img_url, final String share, final String isDesc) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The runnable may run after the activity has started finishing; in that case the
                // popup is skipped rather than attached to a closing window.
                if (activity.isFinishing()) {
                    return;
                }
                View view = activity.getLayoutInflater().inflate(R.layout.layout_pop_share, null);
                // Focusable, so the back key dismisses the popup; with the background drawable
                // set, outside taps also dismiss it on older Android versions.
                final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                popupWindow.setOutsideTouchable(true);
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        // The cancel button only dismisses, because it matches neither share id.
                        if (v.getId() == R.id.pop_wx_friend) {
                            send(webpageUrl, title, description, img_url, share, isDesc, SendMessageToWX.Req.WXSceneSession);
                        } else if (v.getId() == R.id.pop_wx_moments) {
                            send(webpageUrl, title, description, img_url, share, isDesc, SendMessageToWX.Req.WXSceneTimeline);
                        }
                    }
                };
                view.findViewById(R.id.pop_wx_friend).setOnClickListener(listener);
                view.findViewById(R.id.pop_wx_moments).setOnClickListener(listener);
                view.findViewById(R.id.pop_cancel).setOnClickListener(listener);
                popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
        });
    }

    private void send(String webpageUrl, String title, String description, String img_url,
                      String share, String isDesc, final int scene) {
        // Checked at send time, so a missing WeChat app gives a toast and no request.
        if (!api.isWXAppInstalled()) {
            CommonUtil.toast(activity, "您还没有安装微信");
            return;
        }
        final WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(webpageUrl));
        msg.title = title;
        // Any share value other than url adds the description. Example: share url_txt with isDesc
        // true, sent to moments, gives a title equal to the description; the same message sent to
        // a friend keeps the original title.
        if (!"url".equals(share)) {
            msg.description = description;
            if (scene == SendMessageToWX.Req.WXSceneTimeline && "true".equals(isDesc)) {
                msg.title = description;
            }
        }
        // Only img_txt with a non-empty img_url waits for an image; every other case sends at
        // once.
        if ("img_txt".equals(share) && img_url != null && !img_url.equals("")) {
            // 缩略图: sent without one if the image cannot be loaded
            queue.add(new ImageRequest(img_url, new Response.Listener<Bitmap>() {
                @Override
                public void onResponse(Bitmap bitmap) {
                    // The bitmap is requested at no more than 120 by 120, with CENTER_INSIDE and
                    // RGB_565, which keeps the thumbnail small.
                    msg.setThumbImage(bitmap);
                    sendReq(msg, scene);
                }
            }, 120, 120, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    sendReq(msg, scene);
                }
            }));
        } else {
            sendReq(msg, scene);
        }
    }

    private void sendReq(WXMediaMessage msg, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Time-based transaction string that labels this request.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        // false means WeChat did not accept the request; the outcome of the share itself arrives
        // later through IAppshare.
        if (!api.sendReq(req)) {
            CommonUtil.toast(activity, "分享失败");
        }
    }
}
