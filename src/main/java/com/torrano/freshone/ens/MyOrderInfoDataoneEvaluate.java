package com.torrano.freshone.ens;

/**
 * A goods row of the order evaluation screen: a cart line plus is_q (""/"1" praise/"2" unpraise)
 * and isclisc.
 */
public class MyOrderInfoDataoneEvaluate extends SpingData {

    /**
     * These start empty, not null, so an unrated row compares safely. "1" is praise and "2"
     * unpraise.
     */
    private String is_q = "";
    private String isclisc = "";

    public String getIs_q() {
        return is_q;
    }

    public void setIs_q(String is_q) {
        this.is_q = is_q;
    }

    public String getIsclisc() {
        return isclisc;
    }

    public void setIsclisc(String isclisc) {
        this.isclisc = isclisc;
    }
}
