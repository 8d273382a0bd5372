/*
 * Serializable pair of counts, likeAmount and evaluateAmount, both stored as strings and null
 * until set, so callers must parse them before doing arithmetic.
 */
package com.torrano.freshone.ens;

import java.io.Serializable;

public class Store_foretaste_info implements Serializable{
    private String likeAmount;

    public String getLikeAmount() {
        return likeAmount;
    }

    public void setLikeAmount(String likeAmount) {
        this.likeAmount = likeAmount;
    }

    public String getEvaluateAmount() {
        return evaluateAmount;
    }

    public void setEvaluateAmount(String evaluateAmount) {
        this.evaluateAmount = evaluateAmount;
    }

    private String evaluateAmount;
}
