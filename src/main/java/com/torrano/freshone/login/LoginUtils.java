/*
 * Runs the app's silent login from a device-derived token and starts the requests that follow it.
 * LogIn calls init, which stores the activity, the saved registration flag, the token and a fresh
 * Volley queue in static fields. It then queues a first-order check, either token registration
 * (whose success leads to login) or login directly, and a version check. A login with code 200
 * saves the returned Cookie and then starts push registration, profile, item-count, award-list and
 * address requests; the push, profile, count and award requests set their headers from
 * CommonUtil.getCookie(context). Because all state is static, init must run before any other
 * method here, and every callback uses the activity passed to the most recent init.
 */
package com.torrano.freshone.login;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.des.DES;
import com.google.gson.Gson;
import com.torrano.freshone.activity.MainActivity;
import com.torrano.freshone.activity.StoreMainActivity;
import com.torrano.freshone.app.FreshoneApplication;
import com.torrano.freshone.ens.Address;
import com.torrano.freshone.ens.CheckFirstOrder;
import com.torrano.freshone.ens.UpdateInfo;
import com.torrano.freshone.presenter.PAddress;
import com.torrano.freshone.presenter.PAmount;
import com.torrano.freshone.presenter.PMeMuneUtils;
import com.torrano.freshone.utils.CommonUtil;
import com.torrano.freshone.utils.Constants;
import com.torrano.freshone.utils.JsonObjectPostRequest;
import com.torrano.freshone.utils.SharedPreferencesUtils;
import com.torrano.freshone.utils.SharedPreferencesUtilsConstants;
import com.torrano.freshone.utils.UpdateManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginUtils {
    /**
     * Activity from the last init call; used for preferences and toasts, and cast back to Activity
     * when ISLogandRegist2 has to show the error dialog.
     */
    private static Context context;
    /**
     * Replaced with a new queue on every init; requests already added stay on the earlier queue.
     */
    private static RequestQueue queue;
    /**
     * Saved IS_TOKEN flag: "" until ISLogandRegist gets code 200 and writes "1", after which LogIn
     * skips registration and logs in directly.
     */
    private static String istoken;// token注册
    /**
     * Result of gitToken for the current activity; "" when building or transforming the device id
     * threw.
     */
    private static String token;

    /**
     * Requests are only queued here, so their responses can arrive in any order; nothing in this
     * method waits for one before queueing the next.
     */
    public static void LogIn(Activity mActivity) {
        init(mActivity);
        // The first-order check needs no token or cookie, so it is queued before the token is
        // validated.
        queuecheck_first_orde();
        // gitToken returns "" on failure, so a failed token has length 0 and stops here with a
        // toast; no registration or login request is sent.
        if (token.length() < 10) {
            CommonUtil.toast(context, "获取token失败,请稍后重试");
        } else {
            // An empty flag means registration has not succeeded yet, so registration runs first
            // and login is started from its callback; otherwise login starts at once.
            if (istoken.equals("")) {
                ISLogandRegist();
            } else {
                ISLogandRegist2();
            }
        }
        // The version check is queued whether or not the token passed the length check.
        data_version();
    }

    // 初始化
    public static void init(Activity mActivity) {
        context = mActivity;
        // Defaults to "" when the flag was never saved, which sends a first launch through
        // registration.
        istoken = SharedPreferencesUtils.getParam(mActivity.getApplicationContext(),
                SharedPreferencesUtilsConstants.IS_TOKEN, "").toString();
        token = gitToken(mActivity);
        // Each call builds and starts another Volley queue rather than reusing the previous one.
        queue = Volley.newRequestQueue(mActivity);
    }

    /**
     * token注册
     */
    private static void ISLogandRegist() {
        // The request has no getParams override, so the token reaches the server only through the
        // URL built below.
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        String url = "http://t.freshshop.example/api/v1/app/regist_token.htm?mid=YOUR_MID";
        url = Constants.getURLencode(url, params);
        queue.add(new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("response注册", response.toString());
                        try {
                            String code = new JSONObject(response)
                                    .optString("code");
                            // Code 200 saves the flag before logging in, so the next LogIn goes
                            // straight to login; code 10001 also logs in but saves nothing, so
                            // registration is tried again next time. Any other code, and any
                            // network error, ends the flow without a message.
                            if (code.equals("200")) {
                                SharedPreferencesUtils.setParam(
                                        context.getApplicationContext(),
                                        SharedPreferencesUtilsConstants.IS_TOKEN,
                                        "1");
                                ISLogandRegist2();
                            } else if (code.equals("10001")) {
                                ISLogandRegist2();
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }));
    }

    /**
     * 登录
     */
    private static void ISLogandRegist2() {
        // When reached from LogIn the token has already passed the length-10 check; a shorter
        // token shows the blocking error dialog, which needs context to be an Activity.
        if (token.length() < 6) {
            Loginhttp.showDiaLog((Activity) context);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("token", token);
            String url = "https://t.freshshop.example/api/v1/app/login_token.htm?mid=YOUR_MID";
            url = Constants.getURLencode(url, params);
            JsonObjectPostRequest mJsonObjectPostRequest = new JsonObjectPostRequest(
                    Request.Method.POST, url,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            String code = response.optString("code");
                            // Only code 200 counts as a login; the Cookie is written to
                            // preferences before any follow-up request is queued.
                            if (code.equals("200")) {
                                Log.e("response登录", code);
                                String Cookie = response.optString("Cookie");
                                SharedPreferencesUtils.setParam(
                                        context.getApplicationContext(),
                                        SharedPreferencesUtilsConstants.COOKIE,
                                        Cookie);

                                CommonUtil.toast(
                                        context.getApplicationContext(), "登录成功");
                                // Both push registrations run; the two methods differ only in the
                                // argument passed, which alone decides which stored ids are sent.
                                getregist_client("baidu");
                                getregist_client_xiaomi("xiaomi");
                                getmeinfo();
                                // Any type other than 1 makes getitem_amount save both counts and
                                // notify the PAmount listener; -1 is passed for that.
                                getitem_amount(-1);
                                getAchievement_award_list();
                                // The address list is requested with a callback that ignores the
                                // result, so nothing about addresses is kept here.
                                PAddress pAddress = new PAddress(context);
                                MyListAddress mListAddress = new MyListAddress();
                                pAddress.getListAddress(mListAddress);
                            } else {

                                // Non-200 codes show a toast; network errors reach the empty error
                                // listener below and show nothing.
                                CommonUtil.toast(context, "登录失败，请稍后重试");

                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }, null);
            queue.add(mJsonObjectPostRequest);
        }
    }

    /**
     * 获取token
     */
    public static String gitToken(Activity mActivity) {
        String token = "";
        try {
            token = DES.encryptDES(getUUId(mActivity));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return token;
    }

    /**
     * Builds a 32-character id from ANDROID_ID, the device ID and the SIM serial, in that order,
     * after replacing missing parts with "".
     */
    private static String getUUId(Activity mActivity) {
        final TelephonyManager tm = (TelephonyManager) mActivity
                .getSystemService(Context.TELEPHONY_SERVICE);
        String androidID = Settings.Secure.getString(
                mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String deviceID = tm.getDeviceId();
        String SIMID = tm.getSimSerialNumber();
        // equals is called on the literal, so a null androidID does not throw here; that one fixed
        // value is treated exactly like a missing ID.
        if ("9774d56d682e549c".equals(androidID) || androidID == null) {
            androidID = "";
        }
        if (null == deviceID) {
            deviceID = "";
        }
        if (null == SIMID) {
            SIMID = "";
        }
        // The parts are joined without separators, so which part contributed which characters
        // cannot be told apart afterwards.
        String uniqueId = androidID + deviceID + SIMID;
        // %32s left-pads with spaces to at least 32 characters, every space (padding or not)
        // becomes '0', and substring keeps the first 32, so longer ids are cut. For uniqueId "abc"
        // the padded text is 29 zeros plus "abc", and the regex turns it into
        // 00000000-0000-0000-0000-000000000abc. The dashes are added only when all 32 characters
        // are word characters; otherwise replaceAll finds no match and the 32 characters come back
        // unchanged.
        return String
                .format("%32s", uniqueId)
                .replace(' ', '0')
                .substring(0, 32)
                .replaceAll("(\\w{8})(\\w{4})(\\w{4})(\\w{4})(\\w{12})", "$1-$2-$3-$4-$5");
    }

    /**
     * 注册推送
     */
    public static void getregist_client(String push_type) {
        // Reads the stored channel and user ids plus mRegId; each falls back to "" when never
        // saved.
        String channel_id = SharedPreferencesUtils.getParam(
                context.getApplicationContext(),
                SharedPreferencesUtilsConstants.CHANNEL_ID, "").toString();
        String user_id = SharedPreferencesUtils.getParam(
                context.getApplicationContext(),
                SharedPreferencesUtilsConstants.USER_ID, "").toString();
        String mRegId = SharedPreferencesUtils.getParam(context,
                "mRegId", "").toString();
        Map<String, String> params = new HashMap<String, String>();
        // For this push type the same mRegId is sent as both channel_id and user_id; any other
        // type sends the stored CHANNEL_ID and USER_ID.
        if (push_type.equals("xiaomi")) {
            params.put("channel_id", mRegId);
            params.put("user_id", mRegId);
        } else {
            params.put("channel_id", channel_id);
            params.put("user_id", user_id);
        }

        params.put("mobile_type", "android");
        params.put("push_type", push_type);
        // Unlike login, this uses Constants.getURL rather than getURLencode to attach the
        // parameters.
        String url = Constants.getURL("http://t.freshshop.example/uapi/v1/app_push/regist_client.htm?mid=YOUR_MID", params);
        Log.e("response注册推送接口", url);
        // A response is only logged; a network error shows a generic toast.
        queue.add(new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("response注册推送接口", response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonUtil.toast(context.getApplicationContext(), "服务器请求错误，请稍后再试！");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return CommonUtil.getCookie(context);
            }
        });
    }

    /**
     * 注册推送_xiaomi
     */
    public static void getregist_client_xiaomi(String push_type) {
        // The body matches getregist_client line for line, so the argument, not the method chosen,
        // decides which ids are sent.
        String channel_id = SharedPreferencesUtils.getParam(
                context.getApplicationContext(),
                SharedPreferencesUtilsConstants.CHANNEL_ID, "").toString();
        String user_id = SharedPreferencesUtils.getParam(
                context.getApplicationContext(),
                SharedPreferencesUtilsConstants.USER_ID, "").toString();
        String mRegId = SharedPreferencesUtils.getParam(context,
                "mRegId", "").toString();
        Map<String, String> params = new HashMap<String, String>();
        if (push_type.equals("xiaomi")) {
            params.put("channel_id", mRegId);
            params.put("user_id", mRegId);
        } else {
            params.put("channel_id", channel_id);
            params.put("user_id", user_id);
        }

        params.put("mobile_type", "android");
        params.put("push_type", push_type);
        String url = Constants.getURL("http://t.freshshop.example/uapi/v1/app_push/regist_client.htm?mid=YOUR_MID", params);
        Log.e("response注册推送接口", url);
        queue.add(new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("response注册推送接口", response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonUtil.toast(context.getApplicationContext(), "服务器请求错误，请稍后再试！");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return CommonUtil.getCookie(context);
            }
        });
    }

    /**
     * 用户个人信息
     */
    private static void getmeinfo() {
        // The profile request carries the login headers and, on code 200, updates the balance and
        // VIP preferences.
        String url = "http://t.freshshop.example/uapi/v1/me.htm?mid=YOUR_MID";
        queue.add(new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("response个人信息", response);
                        JSONObject obg;
                        try {
                            obg = new JSONObject(response);
                            String code = obg.optString("code");
                            if (code.equals("200")) {
                                String data = obg.optString("data");
                                JSONObject obg_data = new JSONObject(data);

                                String type = obg_data.optString("type");
                                // An account object takes priority: its totalRMB becomes VIPYE and
                                // the flag is set to "1". Without it the flag is cleared, and only
                                // a "vip" type reads the card, setting VIPYE from card_balance and
                                // saving card_storage; for any other type VIPYE keeps its previous
                                // value.
                                if (obg_data.has("freshOneAccount")) {
                                    SharedPreferencesUtils
                                            .setParam(
                                                    context.getApplicationContext(),
                                                    SharedPreferencesUtilsConstants.FRESHOENACCOUNT,
                                                    "1");
                                    String freshOneAccount = obg_data
                                            .optString("freshOneAccount");
                                    // optString returns "" for a missing or null nested object,
                                    // and parsing "" throws JSONException, which skips the rest of
                                    // the update including VIP_TYPE_VIP.
                                    JSONObject obg_freshOneAccount = new JSONObject(
                                            freshOneAccount);
                                    String totalRMB = obg_freshOneAccount
                                            .optString("totalRMB");
                                    FreshoneApplication.VIPYE = totalRMB;
                                } else {
                                    SharedPreferencesUtils
                                            .setParam(
                                                    context.getApplicationContext(),
                                                    SharedPreferencesUtilsConstants.FRESHOENACCOUNT,
                                                    "");
                                    if (type.equals("vip")) {
                                        String card = obg_data
                                                .optString("card");
                                        JSONObject obg_card = new JSONObject(
                                                card);
                                        String card_storage = obg_card
                                                .optString("card_storage");
                                        String card_balance = obg_card
                                                .optString("card_balance");// 可用余额
                                        FreshoneApplication.VIPYE = card_balance;
                                        SharedPreferencesUtils
                                                .setParam(
                                                        context.getApplicationContext(),
                                                        SharedPreferencesUtilsConstants.VIP_CARD_STORAGE,
                                                        card_storage);
                                    }
                                }
                                // The type is saved on every code-200 response, as "" when the
                                // field is absent.
                                SharedPreferencesUtils
                                        .setParam(
                                                context.getApplicationContext(),
                                                SharedPreferencesUtilsConstants.VIP_TYPE_VIP,
                                                type);
                            }

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return CommonUtil.getCookie(context);
            }
        });
    }

    /**
     * 地址列表回调，不做处理
     */
    private static class MyListAddress implements PAddress.IListAddress {

        /**
         * Intentionally empty: the address list requested after login is discarded.
         */
        @Override
        public void getListAddress(List<Address> mAddress) {
        }
    }

    /**
     * 首次下单
     */
    private static void queuecheck_first_orde() {
        // The stored latitude and longitude are sent as pos_x and pos_y, each "" when no GPS fix
        // was saved; no cookie header is set, so this works before login.
        String pos_x = SharedPreferencesUtils.getParam(
                context.getApplicationContext(),
                SharedPreferencesUtilsConstants.GPS_LAT, "").toString();
        String pos_y = SharedPreferencesUtils.getParam(
                context.getApplicationContext(),
                SharedPreferencesUtilsConstants.GPS_LNG, "").toString();
        Map<String, String> params = new HashMap<String, String>();
        params.put("pos_x", pos_x);
        params.put("pos_y", pos_y);
        String url1 = Constants.getURL("http://t.freshshop.example/api/v1/check_first_order.htm?mid=YOUR_MID", params);
        queue.add(new StringRequest(Request.Method.POST, url1,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("response首次下单", response);
                        JSONObject obg;
                        try {
                            obg = new JSONObject(response);
                            String code = obg.optString("code");
                            if (code.equals("200")) {
                                String data = obg.optString("data");
                                Gson gson = new Gson();
                                CheckFirstOrder mCheckFirstOrder = new CheckFirstOrder();
                                // The CheckFirstOrder created above is discarded and replaced by
                                // the object Gson parses from data.
                                mCheckFirstOrder = gson.fromJson(data,
                                        CheckFirstOrder.class);
                                String is_logined = mCheckFirstOrder
                                        .getIs_logined();
                                // Whatever is_logined the server returns overwrites IS_LOGINED on
                                // each code-200 response.
                                SharedPreferencesUtils
                                        .setParam(
                                                context.getApplicationContext(),
                                                SharedPreferencesUtilsConstants.IS_LOGINED,
                                                is_logined);

                            }

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }));
    }

    /**
     * 版本更新
     */
    private static void data_version() {

        // The version check sends only type=android and no cookie header, so it runs regardless of
        // the login result.
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "android");
        String url = Constants.getURL("http://t.freshshop.example/api/data_version.htm?mid=YOUR_MID", params);
        queue.add(new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("response版本更新", response);
                        JSONObject obg;
                        try {
                            obg = new JSONObject(response);
                            String code = obg.optString("code");
                            String data = obg.optString("data");
                            if (code.equals("200")) {
                                JSONObject obg_data = new JSONObject(data);
                                String current_version = obg_data
                                        .optString("current_version"); // 当前最新版本
                                String min_version = obg_data
                                        .optString("min_version"); // 最小版本

                                // The comparison result decides whether an update is offered and
                                // is also handed to UpdateManager.setStars.
                                int sizs = CommonUtil.VersionComparison(context,
                                        current_version, min_version);
                                // The dialog is shown only when both version strings are present
                                // and the comparison returned a nonzero value; a zero result does
                                // nothing.
                                if (!current_version.equals("")
                                        && !min_version.equals("")
                                        && sizs != 0) {
                                    UpdateManager updateManager = new UpdateManager(
                                            context);
                                    UpdateInfo mUpdateInfo = new UpdateInfo();
                                    mUpdateInfo
                                            .setVersioncode(current_version);
                                    UpdateManager.setStars(sizs);
                                    // The download address is stored in a static field of
                                    // UpdateManager before the dialog is shown, so the dialog
                                    // reads the value from this response.
                                    UpdateManager.DOWNLOAD_APK_URL = obg_data
                                            .optString("download_url"); // 下载地址
                                    updateManager.showUpgradeDialog(mUpdateInfo);
                                }
                            } else {
                                // For a non-200 code, the server's data text itself is shown as
                                // the toast.
                                CommonUtil.toast(
                                        context.getApplicationContext(), data);
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonUtil.toast(context.getApplicationContext(), "服务器请求错误，请稍后再试！");
            }
        }));
    }

    /**
     * 数量查询（self_order、share_article、tsp）
     */
    public static void getitem_amount(final int type) {
        // The previously saved tsp is sent back; "" when none was saved yet.
        String tsp = SharedPreferencesUtils.getParam(context, "tsp",
                "").toString();
        String url = "http://t.freshshop.example/api/v1/app/item_amount.htm?mid=YOUR_MID";
        Map<String, String> params = new HashMap<String, String>();
        params.put("tsp", tsp);
        url = Constants.getURLencode(url, params);
        queue.add(new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("response(数量查询接口)", response);
                        JSONObject obg;
                        try {
                            obg = new JSONObject(response);
                            String code = obg.optString("code");
                            String data = obg.optString("data");
                            if (code.equals("200")) {
                                JSONObject obg_data = new JSONObject(data);
                                String share_article = obg_data
                                        .optString("share_article");
                                String self_order = obg_data
                                        .optString("self_order");
                                String tsp = obg_data.optString("tsp");
                                // type 1 stores only the new tsp and leaves the counts alone; any
                                // other type stores the two counts and leaves the old tsp in
                                // place. For example, login passes -1, so counts are updated while
                                // tsp stays whatever was saved earlier.
                                if (type == 1) {// 只保存 tsp
                                    SharedPreferencesUtils.setParam(context,
                                            "tsp", tsp);
                                } else {
                                    SharedPreferencesUtils.setParam(context,
                                            "self_order", self_order);
                                    SharedPreferencesUtils.setParam(context,
                                            "share_article", share_article);
                                    // The PAmount listener may not be set, so it is notified only
                                    // when present.
                                    if (PAmount.getmIGititemAmount() != null) {
                                        PAmount.getmIGititemAmount()
                                                .getItemAmount(self_order,
                                                        share_article);
                                    }

                                }
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return CommonUtil.getCookie(context);
            }
        });
    }

    /**
     * 查询奖品列表
     */
    private static void getAchievement_award_list() {
        // Counts awards whose canGet is "Y" and shows that number as a badge on the current main
        // screen.
        String url = "http://t.freshshop.example/uapi/achievement_award_list.htm?mid=YOUR_MID";

        queue.add(new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("查询奖品列表接口response:", response);
                        JSONObject obg;
                        try {
                            obg = new JSONObject(response);
                            String code = obg.optString("code");
                            if (code.equals("200")) {
                                JSONArray obg_data = obg.optJSONArray("data");
                                int size = 0;
                                // A missing or non-array data field gives size 0, which later
                                // hides the badge for VIP users.
                                if (obg_data != null) {
                                    size = obg_data.length();
                                }

                                int num = 0;
                                for (int i = 0; i < size; i++) {
                                    // An element that is not an object throws JSONException,
                                    // caught below, and no badge is changed.
                                    JSONObject obg_data_i = obg_data
                                            .getJSONObject(i);
                                    String canGet = obg_data_i
                                            .optString("canGet");
                                    // For data [{canGet:Y},{canGet:N},{canGet:Y}], num ends at 2
                                    // and the badge shows "2".
                                    if (canGet.equals("Y")) {
                                        num++;
                                    }
                                }
                                String app_status = SharedPreferencesUtils
                                        .getParam(
                                                context,
                                                SharedPreferencesUtilsConstants.APP_STATUS,
                                                "").toString();
                                boolean vip = PMeMuneUtils.ISVIP(context);
                                // Non-VIP users leave both badges untouched; for VIP users
                                // APP_STATUS "store" picks the StoreMainActivity badge and any
                                // other value the MainActivity badge.
                                if (vip) {
                                    if (!app_status.equals("store")) {
                                        if (num > 0) {
                                            MainActivity.me_num
                                                    .setVisibility(View.VISIBLE);
                                            MainActivity.me_num
                                                    .setText(num + "");
                                        } else {
                                            MainActivity.me_num
                                                    .setVisibility(View.INVISIBLE);
                                        }
                                    } else {
                                        if (num > 0) {
                                            StoreMainActivity.me_num
                                                    .setVisibility(View.VISIBLE);
                                            StoreMainActivity.me_num
                                                    .setText(num + "");
                                        } else {
                                            StoreMainActivity.me_num
                                                    .setVisibility(View.INVISIBLE);
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return CommonUtil.getCookie(context);
            }
        });
    }
}
