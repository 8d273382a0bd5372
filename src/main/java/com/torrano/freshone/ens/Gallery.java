/*
 * Serializable holder of one image URL string, null until setImg_url is called.
 */
package com.torrano.freshone.ens;

import java.io.Serializable;

public class Gallery implements Serializable {

    private String img_url;

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
    public String getImg_url() {
        return img_url;
    }
}
