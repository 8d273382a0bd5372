/*
 * Serializable pairing of one Goods with one Store_foretaste_info. Both are null until set, and
 * Java serialization of an instance also needs the referenced Store_foretaste_info to be
 * serializable.
 */
package com.torrano.freshone.ens;

import java.io.Serializable;

public  class DataList implements Serializable {

    //  Goods   零食   Store_foretaste_info   店小二 或者店长
    private Goods goods;
    private Store_foretaste_info store_foretaste_info;

    public Goods getGoods() {
        return goods;
    }

    public void setGoods(Goods goods) {
        this.goods = goods;
    }

    public Store_foretaste_info getStore_foretaste_info() {
        return store_foretaste_info;
    }

    public void setStore_foretaste_info(Store_foretaste_info store_foretaste_info) {
        this.store_foretaste_info = store_foretaste_info;
    }
}
