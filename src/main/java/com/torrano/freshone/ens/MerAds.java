package com.torrano.freshone.ens;

import java.io.Serializable;

/**
 * A banner of MerInfo.mer_ads: the image and the page it opens.
 */
public class MerAds implements Serializable {

    private String image;
    /**
     * The page a tap opens. It is null if the reply omits it.
     */
    private String url;

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
