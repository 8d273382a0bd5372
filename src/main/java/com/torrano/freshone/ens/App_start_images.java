package com.torrano.freshone.ens;

import java.io.Serializable;

/**
 * A splash image of MerInfo.app_start_images.
 */
public class App_start_images implements Serializable {

    /**
     * Named by the reply's key and has no setter, so only parsing fills it.
     */
    private String image;

    public String getImage() {
        return image;
    }
}
