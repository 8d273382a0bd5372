package com.torrano.freshone.beans;

/**
 * A category of GoodsType.cates: ens.Cates plus iscancel, the screen's selection flag ("1" = chosen).
 */
public class Cates extends com.torrano.freshone.ens.Cates {

    /**
     * Starts as "" (not chosen) rather than null, so equals checks work before the screen sets it.
     */
    private String iscancel = "";

    public String getIscancel() {
        return iscancel;
    }

    public void setIscancel(String iscancel) {
        this.iscancel = iscancel;
    }
}
