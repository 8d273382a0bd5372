package com.torrano.freshone.ens;

/**
 * An element of data[] of /uapi/v1/community/community_list.htm. levelPoint is a float as text.
 */
public class Community {

    private String name;
    private String mainImage;
    private String userAmount;
    /**
     * This is a float as text, not a number, so parse it before use. Any field here is null when
     * the reply omits it.
     */
    private String levelPoint;

    public String getName() {
        return name;
    }

    public String getMainImage() {
        return mainImage;
    }

    public String getUserAmount() {
        return userAmount;
    }

    public String getLevelPoint() {
        return levelPoint;
    }
}
