/*
 * Holds the app's fixed values in one place: on-device directories, the database file name,
 * image-size suffixes, page addresses and the server endpoints that the rest of the app requests.
 * Most endpoints are APP_ROOT plus a path plus APP_MID. Because APP_MID opens the query string,
 * getURL and getURLencode can append further parameters as "&key=value" pairs directly onto such a
 * constant. The class also exposes one mutable, shared list of push receivers that other code
 * fills at runtime.
 */
package com.torrano.freshone.utils;

import com.torrano.freshone.ens.PushMessageReceiver;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every member is static, so values are read as Constants.NAME with no instance. All of them
 * except mPushMessageReceiver are final.
 */
public class Constants {
    /** app 应用程序根目录 */
    public static final String APP_DIR = "/freshone";
    /** mid(MAKE IT SAFLY) */
    public static final String APP_MID = "?mid=81617aZ6Ix";
    /** app 根路径 */
    public static final String APP_ROOT = "http://t.freshshop.example";

    /** app 获取最新版本数据表 */
    public static final String API_VERSION_REGION_LIST = APP_ROOT + "/api/v1/version_region_list.htm" + APP_MID;
    /** app 获取从服务器获取办事处列表 */
    public static final String API_COMMUNITY_LIST = APP_ROOT + "/uapi/v1/community/community_list.htm" + APP_MID;
    /** app 获取更新办事处bundle */
    public static final String API_DATA_VERSION = APP_ROOT + "/api/data_version.htm" + APP_MID;
    /**
     * Holds the same address as API_ECHARGE_CODE further down. The two are separate constants, so
     * editing one leaves the other unchanged.
     */
    public static final String ECHARGE_CODE = APP_ROOT + "/uapi/v1/echarge_code.htm" + APP_MID;
    /**********************************************************************************************
     * 接口引用地址
     **********************************************************************************************/
    public static final String API_DATA_REGION = APP_ROOT + "/api/v1/data_region.htm" + APP_MID;
    /** app订单确认信息 */
    public static final String API_PRE_CHECK_OREER = APP_ROOT + "/api/v1/pre_check_order_v3.htm" + APP_MID;
    /**
     * The merchant endpoints here and on the next lines sit under /api/v1/merchant/, not under the
     * /uapi/ prefix that many other endpoints use.
     */
    public static final String API_MER_INFO = APP_ROOT + "/api/v1/merchant/mer_info.htm" + APP_MID;
    public static final String API_SELECT_STORE = APP_ROOT + "/api/v1/merchant/select_store.htm" + APP_MID;
    /**
     * Has its own path beside API_SELECT_STORE and both stay defined, so each caller picks a
     * version by the constant it uses.
     */
    public static final String API_SELECT_STORE_V2 = APP_ROOT + "/api/v1/merchant/select_store_v2.htm" + APP_MID;
    /**
     * Holds the same address as UAPI_ECHARGE further down.
     */
    public static final String API_ECHARGE = APP_ROOT + "/uapi/v1/echarge.htm" + APP_MID;
    /**
     * The audio and image directories are all built on APP_DIR, so changing APP_DIR moves every
     * one of them. DB_DIR is not built on it and does not move.
     */
    public static final String AUDIO_CACHE_TMP = APP_DIR + "/audio/tmp";
    public static final String AUDIO_CACHE_DIR = APP_DIR + "/audio/cache";
    /** 图片临时存放地址 */
    public static final String IMAGE_TMP_DIR = APP_DIR + "/image/tmp";
    /** 图片缓存地址 */
    public static final String IMAGE_CACHE_DIR = APP_DIR + "/image/cache";
    /** 拍照存放地址 */
    public static final String IMAGE_TAKE_DIR = APP_DIR + "/image/freshone";
    /** 截图后缀 */
    public static final String THUMBNAIL_IMG_400_300 = "@1e_400w_300h_1c";
    /** 截图后缀 */
    public static final String THUMBNAIL_IMG_107_80 = "@1e_214w_160h_1c";
    /** 截图后缀 */
    public static final String THUMBNAIL_IMG_80_80 = "@1e_150w_150h_1c";
    /** 截图后缀 */
    public static final String THUMBNAIL_IMG_600_800 = "@1e_800w_500h_1c";
    /**
     * Ends with a slash, so DB_NAME can be appended directly to make the database file path.
     */
    public static final String DB_DIR = "/torrano/database/";
    public static final String DB_NAME = "freshone.db";
    /**
     * Thirty days expressed in seconds: 30 × 24 × 3600 = 2,592,000.
     */
    public static final long IMAGE_CACHE_AGE = 2592000;// 定SDCARD缓存图片30天
    public static final String WELCOME_BG_IMG = "/welcome_bg.png";
    /** app webview 设置共享 cookie */
    public static final String APP_WEBVIEW_COOKI = "freshshop.example";
    /** updata apk url */
    public static final String UPDATA_APK_URL = "http://a.app.qq.com/o/simple.jsp?pkgname=com.sylinxsoft.freshone";

    /**
     * The evaluation endpoints do not share one prefix. Some sit under /uapi/v1/evaluate/ and
     * others under /uapi/evaluate/ with no version segment, so copy the path exactly when adding a
     * related one.
     */
    public static final String UAPI_GOODS_PRAISE = APP_ROOT + "/uapi/v1/evaluate/goods_praise.htm" + APP_MID;
    public static final String UAPI_ORDER_EVL = APP_ROOT + "/uapi/evaluate/order_evl.htm" + APP_MID;
    public static final String UAPI_STORE_EVALUATE = APP_ROOT + "/uapi/v1/evaluate/store_evaluate.htm" + APP_MID;
    public static final String UAPI_STORE_CUSTOMER_SERVICE = APP_ROOT + "/uapi/v1/store_customer_service.htm" + APP_MID;
    /**
     * Despite the UAPI_ in its name, this constant and UAPI_WIFI_STORE point at /api/ paths. The
     * name prefix does not show which server prefix a constant uses.
     */
    public static final String UAPI_CHECK_WIFI=APP_ROOT+"/api/v1/merchant/check_wifi_mac.htm"+APP_MID;
    public static final String UAPI_WIFI_STORE = APP_ROOT + "/api/v1/merchant/wifi_store.htm" + APP_MID;

    /**
     * The two token endpoints differ only in the last path segment, regist_token versus
     * login_token.
     */
    public static final String API_REGIST_TOKEN = APP_ROOT + "/api/v1/app/regist_token.htm" + APP_MID;
    public static final String API_LOG_TOKEN = APP_ROOT + "/api/v1/app/login_token.htm" + APP_MID;
    /**
     * A page address, not an API call. It has no APP_MID and so carries no query string.
     */
    public static final String USER_FEE = APP_ROOT + "/app_81617aZ6Ix/fee.html";

    public static final String UAPI_STORE_FORETASTE_CHECK_EVALUATE = APP_ROOT + "/uapi/v1/store_foretaste/check_evaluate.htm"+APP_MID;

    /**
     * Holds the same address as API_CHECK_FIRST_ORFER below.
     */
    public static final String API_CHECK_FIRST_ORDER = APP_ROOT + "/api/v1/check_first_order.htm"+APP_MID;

    public static final String API_CHECK_NHACCOUNT_EVL = APP_ROOT+"/uapi/evaluate/check_nhaccount_evl.htm"+APP_MID;

    public static final String UAPI_CHECK_OWNER_DAY_STORE_EVALUATE = APP_ROOT+"/uapi/v1/evaluate/check_owner_day_store_evaluate.htm"+APP_MID;

    public static final String  UAPI_CHECK_STORE_EVALUATE= APP_ROOT+"/uapi/v1/evaluate/check_store_evaluate.htm"+APP_MID;

    /**
     * Uses a /uapi/ path even though the name starts with API_.
     */
    public static final String API_CHECK_GOODS_BUY_AMOUNT = APP_ROOT+"/uapi/v1/check_goods_buy_amount.htm"+APP_MID;
    public static final String API_GOODS_WITH_SATISFACTION = APP_ROOT+"/api/v1/goods_with_satisfaction.htm"+APP_MID;
    public static final String API_CHECK_FIRST_ORFER = APP_ROOT+"/api/v1/check_first_order.htm"+APP_MID;

    /*是否先试后买*/
    public static final String API_PLACECHECK = APP_ROOT+"/api/placeCheck.htm"+APP_MID;
    /*先试后买列表*/
    public static final String API_GOODS_LIST = APP_ROOT + "/api/v1/goods_list.htm" + APP_MID;
    public static final String API_GOODS_INFO = APP_ROOT + "/api/v1/goods.htm" + APP_MID;

    public static final String UAPI_IMAG_UPLOAD = APP_ROOT+"/api/image/upload.htm"+APP_MID;

    public final static String API_ITEM_AMOUNT = APP_ROOT + "/api/v1/app/item_amount.htm" + APP_MID;
    /**
     * Like its neighbours, declared as final static rather than static final; the order of
     * modifiers has no effect.
     */
    public final static String API_TAB = APP_ROOT + "/api/v1/app/app_foot.htm" + APP_MID;
    public final static String API_ALL_CATES_GOODS_LIST = APP_ROOT + "/api/v1/all_cates_goods_list_v2.htm" + APP_MID;

    public static final String UAPI_ERP_PRODUCT = APP_ROOT+"/api/v1/scan/erp_product.htm"+APP_MID;
    public static final String UAPI_STORE_FORETASTE_LIST = APP_ROOT+"/api/v1/merchant/store_foretaste_list.htm"+APP_MID;

    public static final String UAPI_FCARD_ECHARGE_LIST = APP_ROOT+"/uapi/v1/fcard_echarge_list.htm"+APP_MID;
    public static final String UAPI_NHECHARGE_LIST = APP_ROOT+"/uapi/v1/nhcard_echarge_list.htm"+APP_MID;

    public static final String UAPI_SITE_MAIL_LIST = APP_ROOT+"/uapi/site_mail_list.htm"+APP_MID;
    public static final String UAPI_READ_SITE_MAIL = APP_ROOT+"/uapi/read_site_mail.htm"+APP_MID;
    public static final String UAPI_SITE_MAIL_NUM = APP_ROOT+"/uapi/site_mail_num.htm"+APP_MID;
    public static final String UAPI_DEL_SITE_MAIL = APP_ROOT+"/uapi/del_site_mail.htm"+APP_MID;

    public static final String UAPI_COMPLAINTS_SUGGESTIONS =APP_ROOT+"/uapi/compsug/complaints_suggestions.htm"+APP_MID;
    public static final String UAPI_RETURN_GOODS = APP_ROOT+"/uapi/return_goods.htm"+APP_MID;
    public static final String UAPI_ORDER_SHIPPING = APP_ROOT+"/uapi/v1/order_shipping.htm"+APP_MID;

    public static final String UAPI_SEARCH_GOODS = APP_ROOT+"/api/v1/search_goods.htm"+APP_MID;
    /**
     * Unlike the other addresses, these two are not built on APP_ROOT and point at a different
     * host, so changing APP_ROOT leaves them as they are.
     */
    public static final String USER_HOME_1 = "http://www.homepage.example/cms/apphome5.html";
    public static final String USER_HOME = "http://www.homepage.example/cms/apphome4ai.html";
    /**
     * Pages in the same directory as USER_FEE. Like it, they carry no APP_MID and have no query
     * string.
     */
    public static final String USER_HOME_GROUP = APP_ROOT+"/app_81617aZ6Ix/index.html";
    public static final String USER_HOME_GROUP_ORDER = APP_ROOT+"/app_81617aZ6Ix/orders.html";
    public static final String USER_HOME_GROUP_ORDER_FRATESTE = APP_ROOT+"/app_81617aZ6Ix/foretaste.html";
    public static final String USER_HOME_GROUP_ORDER_SHARE_GIFT = APP_ROOT+"/app_81617aZ6Ix/share_gift.html";




    public static final String API_ACCOUNT_DETAIL = APP_ROOT+"/uapi/v1/nh_account_detail.htm"+APP_MID;
    public static final String API_ACCOUNT_FIND = APP_ROOT+"/foa/account_find.htm"+APP_MID;
    public static final String API_ACHIEVEMENT_AWARD_LIST = APP_ROOT+"/uapi/achievement_award_list.htm"+APP_MID;
    /**
     * Another page in the USER_FEE directory with no APP_MID, as is USER_SPOT_EXCHANGE below.
     */
    public static final String USER_ACHIEVEMENT =APP_ROOT+"/app_81617aZ6Ix/personal_app.html";
    public static final String API_COUPONS=APP_ROOT+"/uapi/v1/coupons.htm"+APP_MID;
    public static final String USER_SPOT_EXCHANGE = APP_ROOT+"/app_81617aZ6Ix/point_list.html";

    public static final String API_NH_ACCOUNT_DETAIL_LIST = APP_ROOT+"/uapi/v1/nh_account_detail_list.htm"+APP_MID;
    public static final String UAPI_ECHARGE = APP_ROOT+"/uapi/v1/echarge.htm"+APP_MID;
    public static final String UAPI_CHECK_ORDER_EVL = APP_ROOT+"/uapi/evaluate/check_order_evl.htm"+APP_MID;
    public static final String UAPI_CHECK_CAN_EVALUATE = APP_ROOT+"/uapi/v1/store_foretaste/check_can_evaluate.htm"+APP_MID;

    public static final String API_CANCEL_ORDER_EXT = APP_ROOT+"/uapi/v1/cancel_order_ext.htm"+APP_MID;

    public static final String API_NHACCOUNT_EVL = APP_ROOT+"/uapi/evaluate/nhaccount_evl.htm"+APP_MID;

    public static final String UAPI_STORE_FORETASTE_AGREE_EVALUATE = APP_ROOT+"/uapi/v1/store_foretaste/agree_evaluate.htm"+APP_MID;
    public static final String UAPI_STORE_FORETASTE_EVALUATE = APP_ROOT+"/uapi/v1/store_foretaste/evaluate.htm"+APP_MID;

    /**
     * The address endpoints vary in version: add and select use _v2 paths, while this one and the
     * delete call do not.
     */
    public static final String API_ADDRESS = APP_ROOT + "/uapi/v1/address.htm" + APP_MID;
    public static final String API_STORE_MSG = APP_ROOT + "/api/v1/merchant/store_msg.htm" + APP_MID;

    /**
     * This signing endpoint, and the one at the end of the constants, sit directly under their own
     * top-level path, outside both /api/ and /uapi/.
     */
    public static final String API_COMMON_PAY = APP_ROOT+"/common_pay/sign.htm" + APP_MID;

    /**
     * The order call uses the order_v4 path, while the detail and list calls below use paths with
     * no version suffix.
     */
    public static final String API_OREER = APP_ROOT + "/uapi/v1/order_v4.htm" + APP_MID;

    public static final String API_OREER_DETAIL = APP_ROOT + "/uapi/v1/order_detail.htm" + APP_MID;
    public static final String API_ADD_ADDRESS = APP_ROOT + "/uapi/v1/add_address_v2.htm" + APP_MID;
    public static final String API_SEL_ADDRESS = APP_ROOT + "/uapi/v1/sel_address_v2.htm" + APP_MID;
    public static final String API_DEL_ADDRESS = APP_ROOT + "/uapi/v1/del_address.htm" + APP_MID;

    public static final String API_STORES = APP_ROOT+"/api/v1/merchant/stores.htm" + APP_MID;
    public static final String API_CANCLE_ORDER = APP_ROOT+"/uapi/v1/cancel_order.htm" + APP_MID;
    public static final String API_RECEIVED_ORDER = APP_ROOT+"/uapi/v1/received_order.htm" + APP_MID;
    public static final String API_OREER_LIST = APP_ROOT + "/uapi/v1/order_list.htm" + APP_MID;
    /**
     * API_MIX_OREER_LIST points at the mix_order_pos_list path, and API_MIX_OREER_LIST_v0 points
     * at the plain mix_order_list path.
     */
    public static final String API_MIX_OREER_LIST  = APP_ROOT + "/uapi/v1/mix_order_pos_list.htm" + APP_MID;
    public static final String API_MIX_OREER_LIST_v0  = APP_ROOT + "/uapi/v1/mix_order_list.htm" + APP_MID;


    public static final String API_INVITE_CODE = APP_ROOT + "/uapi/v1/get_invite_code.htm" + APP_MID;

    public static final  String API_ECHARGE_CODE = APP_ROOT + "/uapi/v1/echarge_code.htm" + APP_MID;
    public static final  String API_APPLICABLE_COUPONS = APP_ROOT + "/uapi/v1/applicable_coupons.htm" + APP_MID;

    public static final  String API_APP_PUSH = APP_ROOT + "/uapi/v1/app_push/regist_client.htm" + APP_MID;
    public static final  String API_NH_CARD_PAY = APP_ROOT + "/uapi/v1/nh_card_pay.htm" + APP_MID;

    public static final  String API_FRESHONE_ACCOUNT_PAY = APP_ROOT + "/uapi/v1/freshone_account_pay.htm" + APP_MID;
    /**
     * Each numbered pair joins a _pre path (the _1 constant) with a second path (the _2 constant).
     * API_CARD_FIND_BACK_FIN below is a further, separate find-back path.
     */
    public static final  String API_BIND_VIP_1 = APP_ROOT + "/uapi/v1/nhmem/bind_weixin_pre.htm" + APP_MID;
    public static final  String API_BIND_VIP_2 = APP_ROOT + "/uapi/v1/nhmem/bind_weixin_fin_card.htm" + APP_MID;
    public static final  String API_FIND_BACK_1 = APP_ROOT + "/uapi/v1/nhmem/card_find_back_pre.htm" + APP_MID;
    public static final  String API_FIND_BACK_2 = APP_ROOT + "/uapi/v1/nhmem/card_find.htm" + APP_MID;



    public static final  String API_UN_BIND = APP_ROOT + "/uapi/v1/nhmem/un_bind_weixin.htm" + APP_MID;

    public static final  String API_CARD_FIND_BACK_FIN = APP_ROOT + "/uapi/v1/nhmem/card_find_back_fin.htm" + APP_MID;

    public static final  String API_ME_DATA = APP_ROOT + "/uapi/v1/me.htm" + APP_MID;

    public static final String API_APPLICABIE_INVITE = APP_ROOT + "/uapi/v1/applicable_invite.htm" + APP_MID;

    public static final String API_CONSUME_QRCODE_CARD = APP_ROOT + "/uapi/v1/nhmem/consume_qrcode_card.htm" + APP_MID;

    public static final String API_PINGXX = APP_ROOT+"/pingxx/sign.htm" + APP_MID;

    public static String getImagUrl(int w, int h) {

        return "@1e_" + w + "w_" + h + "h_1c_0i_1o_90Q_1x.jpg";
    }
    // 配置APP推送
    public static List<PushMessageReceiver> mPushMessageReceiver = new ArrayList<PushMessageReceiver>();




    /**
     * Appends each map entry as "&key=value" to url_str, with no encoding of keys or values. It
     * therefore relies on url_str already holding a query string, as every constant ending in
     * APP_MID does. For example, getURL(API_ME_DATA, {page=2}) gives API_ME_DATA + "&page=2".
     * Entries follow the map's own iteration order, an empty map returns url_str unchanged, and a
     * null map throws NullPointerException.
     */
    public static final String getURL(String url_str, Map<String, String> params) {
        StringBuffer buf = new StringBuffer();
        Set<String> tags = params.keySet();
        for (String tag : tags) {
            buf.append("&" + tag + "=");
            // A null value goes through StringBuffer.append and is written as the text null.
            buf.append(params.get(tag));
        }

        return url_str + buf.toString();
    }

    /**
     * 获取请求连接
     *
     * @param url_str
     * @param params
     * @return
     */
    public static final String getURLencode(String url_str, Map<String, String> params) {
        StringBuffer buf = new StringBuffer();
        Set<String> tags = params.keySet();
        for (String tag : tags) {
            buf.append("&" + tag + "=");
            // A null value still leaves "&key=" in the result, so the parameter is sent with an
            // empty value rather than left out.
            if (params.get(tag) != null) {
                // Only values are encoded, keys are written as given. The one-argument
                // URLEncoder.encode uses the platform default charset and turns spaces into +, so
                // "a b&c" becomes "a+b%26c".
                buf.append(URLEncoder.encode(params.get(tag)));
            }
        }
        // As with getURL, an empty map returns url_str unchanged.
        return url_str + buf.toString();
    }
}
