/*
 * Holder for three String fields from a first-order check: a login flag, a store id and a
 * first-order flag. Unlike most sibling classes it is not Serializable, and every field stays null
 * until set.
 */
package com.torrano.freshone.ens;

public class CheckFirstOrder {

    private String is_logined; // 0代表未登录, 1代表已登陆
    private String store_id;   // 店ID
    private String is_first_order; // 0代表不是第一次, 1代表是第一次

    public String getIs_logined() {
        return is_logined;
    }

    public void setIs_logined(String is_logined) {
        this.is_logined = is_logined;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getIs_first_order() {
        return is_first_order;
    }

    public void setIs_first_order(String is_first_order) {
        this.is_first_order = is_first_order;
    }
}
