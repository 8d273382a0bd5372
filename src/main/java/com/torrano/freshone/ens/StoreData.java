package com.torrano.freshone.ens;

import java.io.Serializable;

/**
 * A store: data of /api/v1/merchant/check_wifi_mac.htm and the wifi store. Extras "storeData"
 * and "data". store_x is the longitude, store_y the latitude; store_distance is in km ("-1" unknown).
 */
public class StoreData implements Serializable {

    private String store_id;
    private String store_name;
    private String store_address;
    private String store_desc;
    /**
     * Kilometres as text. "-1" means unknown, so test for it before showing a distance.
     */
    private String store_distance;
    /**
     * Longitude despite the x name, and store_y is latitude. Swap them and the map point lands
     * somewhere else.
     */
    private String store_x;
    private String store_y;
    private String main_image;
    private String wifi_ssid;
    private String wifi_secret;

    public String getStore_id() {
        return store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getStore_address() {
        return store_address;
    }

    public String getStore_desc() {
        return store_desc;
    }

    public String getStore_distance() {
        return store_distance;
    }

    public String getStore_x() {
        return store_x;
    }

    public String getStore_y() {
        return store_y;
    }

    public String getMain_image() {
        return main_image;
    }

    public String getWifi_ssid() {
        return wifi_ssid;
    }

    public String getWifi_secret() {
        return wifi_secret;
    }
}
