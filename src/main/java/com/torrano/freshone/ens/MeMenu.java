package com.torrano.freshone.ens;

/**
 * A cell of the "me" menu grid: label, icon drawable and badge number.
 */
public class MeMenu {

    private String name;
    /**
     * A drawable resource id, not an URL. With no setters, all three values are fixed at
     * construction.
     */
    private int icon;
    private String num;

    public MeMenu(String name, int icon, String num) {
        this.name = name;
        this.icon = icon;
        this.num = num;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public String getNum() {
        return num;
    }
}
