package com.torrano.freshone.ens;

/**
 * A row of the region picker: a Province, City or District plus the picker's selection flag isclis.
 */
public class AelectAddress extends Region {

    /**
     * "" means not selected, so a new row starts unselected and the flag is never null.
     */
    private String isclis = "";

    public String getIsclis() {
        return isclis;
    }

    public void setIsclis(String isclis) {
        this.isclis = isclis;
    }
}
