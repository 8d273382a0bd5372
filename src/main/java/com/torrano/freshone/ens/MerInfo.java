/*
 * Mutable bean holding a merchant's start-up images, ad list, logo and description; each getter
 * and setter only reads or replaces a reference.
 */
package com.torrano.freshone.ens;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MerInfo implements Serializable{
    /**
     * Starts as an empty list, so it can be iterated without a null check until a setter replaces
     * it; mer_ads below has no default and stays null until set.
     */
    private List<App_start_images> app_start_images=new ArrayList<App_start_images>();

    public List<App_start_images> getApp_start_images() {
        return app_start_images;
    }

    public void setApp_start_images(List<App_start_images> app_start_images) {
        this.app_start_images = app_start_images;
    }

    private List<MerAds> mer_ads;

    public List<MerAds> getMer_ads() {
        return mer_ads;
    }

    public void setMer_ads(List<MerAds> mer_ads) {
        this.mer_ads = mer_ads;
    }
    private String mer_logo;

    public String getMer_logo() {
        return mer_logo;
    }

    public void setMer_logo(String mer_logo) {
        this.mer_logo = mer_logo;
    }
    private String mer_desc;

    public String getMer_desc() {
        return mer_desc;
    }

    public void setMer_desc(String mer_desc) {
        this.mer_desc = mer_desc;
    }
}
