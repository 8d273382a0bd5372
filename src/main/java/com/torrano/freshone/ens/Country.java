package com.torrano.freshone.ens;

/**
 * A row of the contact popup menu.
 */
public class Country {

    private String name;

    public String getName() {
        return name;
    }

    /**
     * Menu rows are built in code, so the label is set here.
     */
    public void setName(String name) {
        this.name = name;
    }
}
