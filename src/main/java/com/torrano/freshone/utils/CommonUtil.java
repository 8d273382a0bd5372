package com.torrano.freshone.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torrano.freshone.interfaces.ITimestart;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Shared helpers: toasts, the one progress dialog, sizes, the cookie header, money and date
 * formatting, order status texts, version compare and distances.
 */
public class CommonUtil {
    /** Gravity of the content text of the shared dialogs (set by the main screens). */
    public static int mGravity = Gravity.CENTER;

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    /** Default of timeStamp2Date1: no spaces, because the result is sent unencoded as sdate. */
    private static final String DATE_TIME_COMPACT = "yyyyMMddHHmmss";
    /**
     * The single shared dialog. Only startProgressDialog and stopProgressDialog change it.
     */
    private static ProgressDialog progressDialog;

    /*********************************** UI ***********************************/

    public static void toast(final Context context, final String text) {
        if (context == null) {
            return;
        }
        // The application context keeps the queued toast from referring to an activity.
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(app, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** A toast with a tick icon above the text (e.g. "已成功添加"). */
    public static void toast_imag(final Context context, final String text) {
        if (context == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                LinearLayout layout = new LinearLayout(context);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setGravity(Gravity.CENTER);
                int pad = dip2px(context, 15);
                layout.setPadding(pad, pad, pad, pad);
                layout.setBackgroundColor(0xCC000000);
                ImageView icon = new ImageView(context);
                icon.setImageResource(android.R.drawable.checkbox_on_background);
                layout.addView(icon);
                TextView tv = new TextView(context);
                tv.setTextColor(0xFFFFFFFF);
                tv.setText(text);
                layout.addView(tv);
                Toast toast = new Toast(context.getApplicationContext());
                toast.setView(layout);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    /** Shows the one shared progress dialog; stopProgressDialog closes it. */
    public static void startProgressDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A dialog already showing for this activity is kept. One owned by another activity is
        // closed first, so at most one exists.
        if (progressDialog != null && progressDialog.isShowing()) {
            if (progressDialog.getOwnerActivity() == activity) {
                return;
            }
            stopProgressDialog();
        }
        // show() throws a RuntimeException, such as a bad window token, when the activity window
        // is gone. The field is then cleared so no failed dialog stays held.
        try {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setOwnerActivity(activity);
            progressDialog.setMessage("加载中...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } catch (RuntimeException e) {
            progressDialog = null;
        }
    }

    public static void stopProgressDialog() {
        if (progressDialog != null) {
            // dismiss can throw once the owner window has gone. The field is cleared in either
            // case.
            try {
                progressDialog.dismiss();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            progressDialog = null;
        }
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 15 dp at density 1.5 is 22.5,
        // giving 23 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /** Sets the width and height of a view (-1 = MATCH_PARENT). */
    public static void setLayoutWh(View view, int w, int h) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A view not yet in a layout has no params, so plain ViewGroup params are made for it.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(w, h);
        } else {
            lp.width = w;
            lp.height = h;
        }
        view.setLayoutParams(lp);
    }

    /** text with every occurrence of keyword in the given colour. */
    public static CharSequence setKeyWordColors(int color, String text, String keyword) {
        if (text == null) {
            return "";
        }
        SpannableString s = new SpannableString(text);
        if (keyword == null || keyword.length() == 0) {
            return s;
        }
        int start = text.indexOf(keyword);
        while (start >= 0) {
            // Each match gets its own span object, because setting the same span again only moves
            // it.
            s.setSpan(new ForegroundColorSpan(color), start, start + keyword.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after the match, so overlapping hits are not coloured: "aa" in
            // "aaa" colours only the first two characters.
            start = text.indexOf(keyword, start + keyword.length());
        }
        return s;
    }

    /**
     * Dark status bar icons: MIUI's own window flag where it exists, and the platform flag from
     * Android 6. Returns whether the MIUI flag was set.
     */
    public static boolean MIUISetStatusBarLightMode(Window window, boolean dark) {
        boolean result = false;
        if (window == null) {
            return false;
        }
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            // setExtraFlags takes a value and a mask. Passing 0 with the flag as mask clears dark
            // mode.
            Method extraFlagField = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            extraFlagField.invoke(window, dark ? darkModeFlag : 0, darkModeFlag);
            result = true;
        } catch (Exception e) {
            // Not MIUI.
        }
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23. It is applied as well as the MIUI
        // flag, and the result reports only the MIUI part.
        if (Build.VERSION.SDK_INT >= 23) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(flags);
        }
        return result;
    }

    /*********************************** Network ***********************************/

    /** The request headers of a logged-in call: Cookie = the saved session cookie. */
    public static Map<String, String> getCookie(Context context) {
        // A new map on each call, so callers may add their own headers to it.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Cookie", SharedPreferencesUtils.getParam(context, SharedPreferencesUtilsConstants.COOKIE, "").toString());
        return headers;
    }

    /*********************************** Format and time ***********************************/

    /** Money with two decimals: 19.9 gives "19.90". */
    public static String getdoubleToString(double d) {
        // DecimalFormat rounds half-even by default, so 0.125 gives "0.12". The decimal separator
        // follows the default locale.
        return new DecimalFormat("0.00").format(d);
    }

    /** A number with at most two decimals and no trailing zeros: 2.0 gives "2", 1.5 "1.5". */
    public static String getdoubleToStrings(double d) {
        return new DecimalFormat("0.##").format(d);
    }

    /**
     * A millisecond timestamp (a 10-digit one is taken as seconds) in the given format,
     * "yyyy-MM-dd HH:mm:ss" when the format is empty. Text that is not a number is returned as it
     * is; null gives "".
     */
    public static String timeStamp2Date(String seconds, String format) {
        return formatStamp(seconds, format == null || format.equals("") ? DATE_TIME : format);
    }

    /** As timeStamp2Date, but an empty format gives "yyyyMMddHHmmss" (used as the sdate parameter). */
    public static String timeStamp2Date1(String seconds, String format) {
        return formatStamp(seconds, format == null || format.equals("") ? DATE_TIME_COMPACT : format);
    }

    private static String formatStamp(String stamp, String format) {
        // The literal text "null" is treated like a missing value.
        if (stamp == null || stamp.equals("") || stamp.equals("null")) {
            return "";
        }
        // Date texts that toMillis can read are reformatted too. Only other text comes back
        // unchanged.
        Long millis = toMillis(stamp);
        if (millis == null) {
            return stamp;
        }
        // A new formatter on each call, since SimpleDateFormat instances are not thread-safe. The
        // default time zone and locale apply.
        return new SimpleDateFormat(format).format(new Date(millis));
    }

    /** A timestamp (ms, or s when 10 digits or fewer) or a "yyyy-MM-dd HH:mm[:ss]" text as ms. */
    private static Long toMillis(String time) {
        if (time == null) {
            return null;
        }
        String t = time.trim();
        // Digits are checked first, so a plain number is never read as a date. Ten digits or fewer
        // count as seconds: "1500000000" gives 1500000000000 ms. More digits than a long can hold
        // throw NumberFormatException here.
        if (t.matches("\\d+")) {
            long v = Long.parseLong(t);
            return t.length() <= 10 ? v * 1000 : v;
        }
        // The longest pattern comes first. parse accepts a matching prefix and ignores the rest,
        // so trying "yyyy-MM-dd" first would drop the time of a full text.
        String[] formats = {DATE_TIME, "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String f : formats) {
            try {
                return new SimpleDateFormat(f).parse(t).getTime();
            } catch (ParseException e) {
                // try the next one
            }
        }
        return null;
    }

    public static String getCurrentDateTime() {
        return getCurrentDateTime(DATE_TIME);
    }

    public static String getCurrentDateTime(String format) {
        return new SimpleDateFormat(format).format(new Date());
    }

    /** A "yyyy-MM-dd HH:mm:ss" text (or a timestamp) as seconds since the epoch; 0 if unreadable. */
    public static Long getCurrentDateTime2data(String time) {
        Long millis = toMillis(time);
        // Integer division drops the milliseconds. Null or unreadable input gives 0.
        return millis == null ? 0L : millis / 1000;
    }

    /**
     * The state of a timed sale from its start and end: 1 before the start, 2 after the end, and
     * while it runs the milliseconds left until the end (at least 3).
     */
    public static long gettimeLong(String start_time, String end_time) {
        long now = System.currentTimeMillis();
        Long start = toMillis(start_time);
        Long end = toMillis(end_time);
        // A missing or unreadable start counts as already started. A missing end counts as ended.
        if (start != null && now < start) {
            return 1;
        }
        if (end == null || now > end) {
            return 2;
        }
        // The floor of 3 keeps a running sale from returning the 1 or 2 codes in its last
        // milliseconds.
        return Math.max(end - now, 3);
    }

    /** A start time as "yyyy-MM-dd HH:mm:ss" text (timestamps are formatted, text is kept). */
    public static String gettimeList(String time) {
        Long millis = toMillis(time);
        if (millis == null) {
            return time == null ? "" : time;
        }
        return new SimpleDateFormat(DATE_TIME).format(new Date(millis));
    }

    /** Calls mITimestart.endTime() on the main thread after millis milliseconds. */
    public static void setStartTimeChoose(long millis, final ITimestart mITimestart) {
        // The Runnable is not returned, so the call cannot be cancelled. A negative delay runs as
        // soon as possible, and the callback is checked for null only when it runs.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mITimestart != null) {
                    mITimestart.endTime();
                }
            }
        }, millis);
    }

    /** Full-width characters to half-width, so text wraps evenly in a TextView. */
    public static String ToDBC(String input) {
        if (input == null) {
            return "";
        }
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // 12288 is the ideographic space and becomes a plain space. 65281 to 65374 are the
            // full-width forms of ASCII 33 to 126, so subtracting 65248 maps 'Ａ' (65313) to 'A'
            // (65).
            if (c[i] == 12288) {
                c[i] = (char) 32;
            } else if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    /** Chinese brackets and exclamation marks to plain ones, and the quote marks 『』 removed. */
    public static String stringFilter(String str) {
        if (str == null) {
            return "";
        }
        str = str.replaceAll("【", "[").replaceAll("】", "]").replaceAll("！", "!");
        return Pattern.compile("[『』]").matcher(str).replaceAll("").trim();
    }

    public static boolean isEmpty(String str) {
        // Whitespace-only text and the literal "null" count as empty too.
        return str == null || str.trim().length() == 0 || str.equals("null");
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isphone(String phone) {
        // The second digit must be 3 to 9. Spaces, dashes or a +86 prefix make the match fail.
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    /*********************************** Orders ***********************************/

    /**
     * The status label of an order (order lists, order results): W unpaid, S paid, H shipping,
     * C received (to evaluate), ALED evaluated, E expired, D cancelled, B1-B5 after-sales,
     * consume offline purchase.
     */
    public static String getstatus(String status) {
        if (status == null) {
            return "";
        }
        // Matching is case-sensitive. Unknown codes are shown as the raw code.
        switch (status) {
            case "W": return "待支付";
            case "S": return "待发货";
            case "H": return "配送中";
            case "C": return "待评价";
            case "ALED": return "已完成";
            case "E": return "已失效";
            case "D": return "已取消";
            case "B1": return "已申请";
            case "B2": return "退款中";
            case "B3": return "已退款";
            case "B4": return "退款被拒";
            case "B5": return "退款关闭";
            case "consume": return "已消费";
            default: return status;
        }
    }

    /**
     * The label ("order_type") and the line under it ("order_type_content") of an online order.
     * isForetaste marks a tasting order; a non-empty grouper_status (N in progress, C done) marks
     * a group-buy order.
     */
    public static Map<String, String> getorder_type_end(String status, String grouper_status, boolean isForetaste) {
        Map<String, String> map = new HashMap<String, String>();
        String type = getstatus(status);
        String content;
        // The order of checks matters. A tasting order wins over a group-buy one, and both change
        // only the S (paid) state. Any grouper_status other than C counts as in progress.
        if ("W".equals(status)) {
            content = "请在规定时间内完成支付";
        } else if (isForetaste && "S".equals(status)) {
            type = "已申请";
            content = "申请成功，请凭二维码到店自提";
        } else if (grouper_status != null && !grouper_status.equals("") && "S".equals(status)) {
            if (grouper_status.equals("C")) {
                type = "团购成功";
                content = "团购成功，请凭二维码到店自提";
            } else {
                type = "进行中";
                content = "团购进行中，快邀请好友参团吧";
            }
        } else if ("S".equals(status)) {
            content = "商家正在备货";
        } else if ("H".equals(status)) {
            content = "商品配送中，请保持电话畅通";
        } else if ("C".equals(status)) {
            content = "订单已完成，快来评价吧";
        } else if ("ALED".equals(status)) {
            content = "订单已完成，感谢您的评价";
        } else if ("E".equals(status)) {
            content = "订单超时未支付，已失效";
        } else if ("D".equals(status)) {
            content = "订单已取消";
        } else if (status != null && status.startsWith("B")) {
            content = "售后处理中";
        } else {
            content = "";
        }
        map.put("order_type", type);
        map.put("order_type_content", content);
        return map;
    }

    /** The kind of an order from its order_detail_type. */
    public static String getorder_typeone(String order_detail_type) {
        if (order_detail_type == null) {
            return "";
        }
        // The exact tasting match comes first. After it, any type containing "group" counts as
        // group-buy, even if it also starts with "fcard_".
        if (order_detail_type.equals("order_foretaste_order")) {
            return "尝鲜订单";
        } else if (order_detail_type.contains("group")) {
            return "团购订单";
        } else if (order_detail_type.startsWith("fcard_")) {
            return "鲜果卡";
        } else if (order_detail_type.contains("accountDetail_")) {
            return "门店消费";
        }
        return "在线订单";
    }

    /**
     * The label of an in-store (offline) record: a top-up is "存款", anything else a purchase
     * "已消费". evaluated (Y/N) does not change the label.
     */
    public static String getconsume(String status, String evaluated) {
        // The "echarge" substring also catches spellings such as "Recharge".
        if (status != null && (status.equals("deposit") || status.contains("echarge") || status.equals("recharge"))) {
            return "存款";
        }
        return "已消费";
    }

    /*********************************** App and location ***********************************/

    /**
     * Compares the installed version with the server's: 1 when it is below min_version (the update
     * is forced), 2 when it is below current_version, 0 otherwise or when a version is unknown.
     */
    public static int VersionComparison(Context context, String current_version, String min_version) {
        String local = getVersionName(context);
        if (local.equals("")) {
            return 0;
        }
        // The minimum is checked first, so a version below both gets 1. For example, local "1.2.0"
        // with min "1.3" and current "1.4" gives 1.
        if (min_version != null && !min_version.equals("") && compareVersion(local, min_version) < 0) {
            return 1;
        }
        if (current_version != null && !current_version.equals("") && compareVersion(local, current_version) < 0) {
            return 2;
        }
        return 0;
    }

    /** Compares dotted versions part by part as numbers: "1.10" is above "1.9". */
    private static int compareVersion(String a, String b) {
        String[] pa = a.trim().split("\\.");
        String[] pb = b.trim().split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            // Missing parts count as 0, so "1.2" equals "1.2.0".
            int va = i < pa.length ? toInt(pa[i]) : 0;
            int vb = i < pb.length ? toInt(pb[i]) : 0;
            if (va != vb) {
                return va < vb ? -1 : 1;
            }
        }
        return 0;
    }

    private static int toInt(String s) {
        try {
            // Non-digits are stripped, so "3-beta" reads as 3. A part with no digits, or one too
            // long for an int, reads as 0.
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The installed versionName, "" when there is none. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = context.getPackageManager().getApplicationLabel(info);
        return label == null ? "" : label.toString();
    }

    /** Starts the app again from its launcher activity, on top of a cleared task. */
    public static void restartApplication(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return;
        }
        // NEW_TASK is needed when context is not an activity. CLEAR_TOP drops the activities above
        // the launcher one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The distance in km from the saved location (prefs lat/lng) to the given point; 0 when either
     * is unknown.
     */
    public static double getLngDistance(Context context, String lat, String lng) {
        try {
            double myLat = Double.parseDouble(SharedPreferencesUtils.getParam(context, SharedPreferencesUtilsConstants.GPS_LAT, "").toString());
            double myLng = Double.parseDouble(SharedPreferencesUtils.getParam(context, SharedPreferencesUtilsConstants.GPS_LNG, "").toString());
            // parseDouble throws NullPointerException on null and NumberFormatException on "" or
            // other text. So a missing saved or given coordinate yields 0, which callers cannot
            // tell from a real zero distance.
            return distance(myLat, myLng, Double.parseDouble(lat), Double.parseDouble(lng));
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6378.137;
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        // This is the haversine formula with r in km. Points 0.01 degrees of latitude apart come
        // out about 1.113 km apart.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * r;
    }

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /** Latitude of a Baidu (BD-09) point in GCJ-02 (the coordinates of other map apps). */
    public static double Convert_BD09_To_GCJ02_Lat(Double lat, Double lng) {
        // Unboxing a null lat or lng throws NullPointerException.
        return bd09ToGcj02(lat, lng)[0];
    }

    /** Longitude of a Baidu (BD-09) point in GCJ-02. */
    public static double Convert_BD09_To_GCJ02_Lng(Double lat, Double lng) {
        return bd09ToGcj02(lat, lng)[1];
    }

    private static double[] bd09ToGcj02(double lat, double lng) {
        double x = lng - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        // Index 0 is the latitude and index 1 the longitude, since theta is measured from the x
        // (longitude) axis.
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }

    private static void runOnMain(Runnable r) {
        // When already on the main thread, the work runs at once instead of being queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
