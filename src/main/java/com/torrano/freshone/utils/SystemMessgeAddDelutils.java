/*
 * Fetches a user's in-app mail over HTTP with Volley and shows it in a dialog, keeping all state
 * in static fields that every method shares. The constructor must run first, because only it sets
 * the request queue and the Activity used for toasts, dialogs and the stored cookie.
 * site_mail_list loads the unread messages and passes the first one's id to read_site_mail, whose
 * reply showDialog displays. The dialog's delete button sends del_site_mail, and showing the
 * dialog also re-fetches the unread count into the home badge through site_mail_num. Every request
 * sends the saved cookie and reports transport errors as a toast.
 */
package com.torrano.freshone.utils;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.torrano.freshone.R;
import com.torrano.freshone.ens.Site_mail_list;
import com.torrano.freshone.ens.SystemMessge;
import com.torrano.freshone.fragment.HomeFragment;
import com.torrano.freshone.view.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息工具类
 */

public class SystemMessgeAddDelutils {
    /**
     * Both fields are static, so the most recently constructed instance decides which queue and
     * Activity every static method uses; before any construction they are null.
     */
    private static RequestQueue queue;
    private static Activity activity;

    /**
     * A new Volley queue is created on each construction and replaces the previous one for all
     * later requests.
     */
    public SystemMessgeAddDelutils(Activity activitys) {
        queue = Volley.newRequestQueue(activitys);
        activity = activitys;
    }

    private static SystemMessge systemMessge;
    /**
     * Holds the messages of the latest successful list reply; it is cleared and refilled on each
     * such reply, so entries from two replies never mix.
     */
    private static List<Site_mail_list> mSystemMessge = new ArrayList<Site_mail_list>();

    /**
     * 获取站内消息未读消息数量
     *
     */

    public static void site_mail_num(final TextView title_right_num) {
        // Volley delivers responses on the main thread, which is why the listener can change the
        // TextView directly.
        StringRequest request = new StringRequest(Request.Method.GET, "http://api.shop.example/uapi/site_mail_num.htm?mid=YOUR_MID", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String data = jsonObject.optString("data");
                    // Any code other than "200" leaves the badge unchanged, and a reply that is
                    // not valid JSON only prints a stack trace.
                    if (jsonObject.optString("code").equals("200")) {
                        JSONObject jsonObject1 = new JSONObject(data);
                        String mail_unread_num = jsonObject1.optString("mail_unread_num");
                        // The value is compared as a string, not parsed. "0" hides the badge, and
                        // any other value shows it, for example "3" or an empty string when the
                        // field is absent. The text is set in both cases.
                        if (mail_unread_num.equals("0")) {
                            title_right_num.setVisibility(View.GONE);
                        } else {
                            title_right_num.setVisibility(View.VISIBLE);
                        }
                        title_right_num.setText(mail_unread_num);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CommonUtil.toast(activity, "服务期错误,请稍后重试");
            }
        }) {
            // Sends the session cookie saved under "cookie" in shared preferences, or an empty
            // value if none was saved; the same header is built for all four requests.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> localHashMap = new HashMap<String, String>();
                localHashMap.put("Cookie",
                        SharedPreferencesUtils.getParam(activity,
                                "cookie", "").toString());
                return localHashMap;
            }
        };
        queue.add(request);
    }

    /**
     * 获取站内消息
     *
     */

    public static void site_mail_list() {
        // Requests unread messages only, with show_index set to Y.
        Map<String, String> params = new HashMap<String, String>();
        params.put("show_index", "Y");
        params.put("is_read", "N");
        // getURLencode combines the base address with these parameters, and the read and delete
        // requests build their URLs the same way.
        String str = Constants.getURLencode("http://api.shop.example/uapi/site_mail_list.htm?mid=YOUR_MID", params);
        StringRequest request = new StringRequest(Request.Method.GET, str, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The raw reply is logged at error level before parsing.
                Log.e("response", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String data = jsonObject.optString("data");
                    if (jsonObject.optString("code").equals("200")) {
                        Gson gson = new Gson();
                        // The data field is parsed into SystemMessge, whose site_mail_list
                        // supplies the entries copied below.
                        systemMessge = gson.fromJson(data, SystemMessge.class);
                        mSystemMessge.clear();
                        mSystemMessge.addAll(systemMessge.getSite_mail_list());
                        // Only the first message of the list is opened. An empty list opens no
                        // dialog and makes no further request.
                        if (mSystemMessge.size() > 0) {
                            //调用阅读消息功能
                            read_site_mail(mSystemMessge.get(0).getId());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CommonUtil.toast(activity, "服务期错误,请稍后重试");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> localHashMap = new HashMap<String, String>();
                localHashMap.put("Cookie",
                        SharedPreferencesUtils.getParam(activity,
                                "cookie", "").toString());
                return localHashMap;
            }
        };
        queue.add(request);
    }


    /**
     * These hold the views of the dialog shown most recently, and each showDialog call overwrites
     * them.
     */
    private static TextView dialog_iamg_del, dialog_iamg_desmi;
    private static CustomDialog dialog1;

    public static void showDialog(final Site_mail_list site_mail_list) {
        // The dialog is skipped while the Activity is finishing, because showing a window on a
        // closing Activity can fail.
        if (activity.isFinishing()) {
            return;
        }
        dialog1 = new CustomDialog(activity, R.layout.layout_dialog7, R.style.Theme_dialog);
        TextView title = (TextView) dialog1.findViewById(R.id.title);
        TextView time = (TextView) dialog1.findViewById(R.id.time);
        TextView content = (TextView) dialog1.findViewById(R.id.content);
        // Each field is filled only when present, so a null value leaves the layout's own text in
        // place; the empty-string prefix turns the value into a String.
        if (site_mail_list.getTitle() != null) {
            title.setText("" + site_mail_list.getTitle());
        }
        if (site_mail_list.getGmtCreate() != null) {
            time.setText("" + CommonUtil.timeStamp2Date(site_mail_list.getGmtCreate(), "yyyy.MM.dd HH:mm:ss"));
        }
        if (site_mail_list.getContent() != null) {
            content.setText("" + site_mail_list.getContent());
        }
        dialog_iamg_del = (TextView) dialog1.findViewById(R.id.dialog_iamg_del);
        dialog_iamg_desmi = (TextView) dialog1.findViewById(R.id.dialog_iamg_desmi);
        // The delete request is sent before the dialog is dismissed, and its result arrives later
        // as a toast; the entry stays in mSystemMessge.
        dialog_iamg_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //调用删除消息功能
                del_site_mail(site_mail_list.getId());
                dialog1.dismiss();
            }
        });
        dialog_iamg_desmi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        // The count is fetched only after the read reply has arrived, and it is written into the
        // static badge view held by HomeFragment, which must exist at that point.
        dialog1.show();
        //重新拉取未读消息数量
        site_mail_num(HomeFragment.title_right_num);
    }

    /**
     * 阅读站内消息
     *
     */

    private static void read_site_mail(String site_mail_id) {
        // This method is reached only from site_mail_list. A successful reply carries the full
        // message, which is parsed from this reply rather than taken from the list entry.
        Map<String, String> params = new HashMap<String, String>();
        params.put("site_mail_id", site_mail_id);
        String str = Constants.getURLencode("http://api.shop.example/uapi/read_site_mail.htm?mid=YOUR_MID", params);
        StringRequest request = new StringRequest(Request.Method.GET, str, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String data = jsonObject.optString("data");
                    if (jsonObject.optString("code").equals("200")) {
                        Gson gson = new Gson();
                        Site_mail_list site_mail_list = new Site_mail_list();
                        site_mail_list = gson.fromJson(data.toString(),
                                Site_mail_list.class);
                        //显示消息对话框
                        showDialog(site_mail_list);
                    } else {
                        // On a non-200 code the data field itself becomes the toast text, so the
                        // server's message reaches the user unchanged.
                        CommonUtil.toast(activity, data);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CommonUtil.toast(activity, "服务期错误,请稍后重试");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> localHashMap = new HashMap<String, String>();
                localHashMap.put("Cookie",
                        SharedPreferencesUtils.getParam(activity,
                                "cookie", "").toString());
                return localHashMap;
            }
        };
        queue.add(request);
    }


    /**
     * 删除站内消息
     *
     */
    private static void del_site_mail(String site_mail_id) {
        // Deletes one message by id. Success and failure are both reported only as toasts, and no
        // local state changes.
        Map<String, String> params = new HashMap<String, String>();
        params.put("site_mail_id", site_mail_id);
        String str = Constants.getURLencode("http://api.shop.example/uapi/del_site_mail.htm?mid=YOUR_MID", params);
        StringRequest request = new StringRequest(Request.Method.GET, str, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String data = jsonObject.optString("data");
                    // Only code "200" counts as success. Any other code shows the server's data
                    // field instead, and unparseable JSON only prints a stack trace.
                    if (jsonObject.optString("code").equals("200")) {
                        CommonUtil.toast(activity, "删除成功");
                    } else {
                        CommonUtil.toast(activity, data);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CommonUtil.toast(activity, "服务期错误,请稍后重试");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> localHashMap = new HashMap<String, String>();
                localHashMap.put("Cookie",
                        SharedPreferencesUtils.getParam(activity,
                                "cookie", "").toString());
                return localHashMap;
            }
        };
        queue.add(request);
    }
}
