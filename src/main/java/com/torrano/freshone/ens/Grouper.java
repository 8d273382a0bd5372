/*
 * Serializable group-buy terms: the required number of people, the sale discount and the sale
 * price, each a String with a plain getter and setter. Being Serializable lets a Goods that holds
 * one be serialized whole.
 */
package com.torrano.freshone.ens;

import java.io.Serializable;

public class Grouper implements Serializable {




    /**
     * require_num : 2
     * sale_discount : 0.0
     * sale_price : 28
     */

    private String require_num;
    private String sale_discount;
    private String sale_price;

    public String getRequire_num() {
        return require_num;
    }

    public void setRequire_num(String require_num) {
        this.require_num = require_num;
    }

    /**
     * Discount and price are stored separately, and changing one does not recompute the other.
     */
    public String getSale_discount() {
        return sale_discount;
    }

    public void setSale_discount(String sale_discount) {
        this.sale_discount = sale_discount;
    }

    public String getSale_price() {
        return sale_price;
    }

    public void setSale_price(String sale_price) {
        this.sale_price = sale_price;
    }


}
