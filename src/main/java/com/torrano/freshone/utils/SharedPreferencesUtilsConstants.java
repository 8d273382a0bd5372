/*
 * Defines the string keys used to store and read values, grouped roughly as location, account and
 * session, store, membership card, version, address, goods selection and app state.
 */
package com.torrano.freshone.utils;

/**
 * The fields are public static but not final, so assigning one at runtime changes the key for
 * every later lookup through it.
 */
public class SharedPreferencesUtilsConstants {

    public static String VIP_TYPE_VIP = "type_Vip";// 是否是vip 类型

    public static String GPS_CITH = "currentcityname";// 定位城市
    /**
     * GPS_LAT and GPS_LNG hold key names, not coordinates.
     */
    public static String GPS_LAT = "lat";
    public static String GPS_LNG = "lng";

    public static String FRESHOENACCOUNT = "freshOneAccount";
    public static String COOKIE = "cookie";

    public static String TOKEN = "token";
    public static String ADDRESS_MY = "address_my";
    public static String ADDRESS_XIANGXI = "address_xiangxi";

    public static String CHANNEL_ID = "channelId";
    public static String USER_ID = "userId";
    public static String IS_TOKEN = "istoken";

    public static String STORE_ID = "store_id";

    /**
     * Here the key text is the constant's own name.
     */
    public static String IS_START_ACTIVITY = "IS_START_ACTIVITY";

    public static String CJOOSE_INTENT_ADDRESS = "choose_intent_address";

    public static String VIP_CARD_STORAGE = "card_storage";// 会员卡 储值
    public static String CARD_PRONTED = "card_printed_num";
    public static String VERSION = "version";//版本号
    public static String ADDRESS_DATA = "data_regiog";
    public static String CHOOSE_GOODS = "choose_goods";
    public static String CHOOSE_GOODS_STATUS = "choose_goods_status";
    public static String APP_STATUS = "app_status";
    public static String IS_CHOOSE_GOODS_STATUS = "IS_choose_goods_status";
    public static String GET_STORE_PUT_SH = "get_store_put_sh";
    public static String GET_STORE_PUT_S = "get_store_put_s";
    public static String GET_STORE_PUT_Q = "get_store_put_q";
    public static String IS_LOGINED = "is_logined";// 首次下单查询: 0 未登录, 1 已登录

}
