/*
 * Serializable pair of strings, reductionLevel and reductionFee, each null until set; neither is
 * parsed, so any numeric comparison of level or fee is left to callers.
 */
package com.torrano.freshone.ens;

import java.io.Serializable;

public class Reduce_Freight_Fee_Info implements Serializable{
    private String reductionLevel;

    public String getReductionLevel() {
        return reductionLevel;
    }

    public void setReductionLevel(String reductionLevel) {
        this.reductionLevel = reductionLevel;
    }

    public String getReductionFee() {
        return reductionFee;
    }

    public void setReductionFee(String reductionFee) {
        this.reductionFee = reductionFee;
    }

    private String reductionFee;
}
