package com.torrano.freshone.ens;

import java.io.Serializable;

/**
 * A payment method row built in code; iamg is the icon drawable, select is "1" when chosen.
 */
public class Payment implements Serializable {

    private String pay_id;
    private String pay_name;
    /**
     * A drawable resource id, not a URL. Rows are built in code, so every field has a setter.
     */
    private int iamg;
    private String select;

    public String getPay_id() {
        return pay_id;
    }

    public void setPay_id(String pay_id) {
        this.pay_id = pay_id;
    }

    public String getPay_name() {
        return pay_name;
    }

    public void setPay_name(String pay_name) {
        this.pay_name = pay_name;
    }

    public int getIamg() {
        return iamg;
    }

    public void setIamg(int iamg) {
        this.iamg = iamg;
    }

    public String getSelect() {
        return select;
    }

    public void setSelect(String select) {
        this.select = select;
    }
}
