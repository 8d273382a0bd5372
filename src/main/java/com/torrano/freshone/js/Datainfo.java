/*
 * Holds the six share values of the bridge. A fresh instance is either empty, with every field
 * null, or filled all at once through the six-argument constructor, and has no setters afterwards.
 */
package com.torrano.freshone.js;

/**
 * The share payload of the JS bridge (msgType "appshare"): {link, title, desc, thumbnail,
 * share ("url"|"url_txt"|"img_txt"), isDesc}.
 */
public class Datainfo {

    private String link;
    private String title;
    private String desc;
    private String thumbnail;
    private String share;
    private String isDesc;

    public Datainfo() {
    }

    /**
     * The arguments follow the field order link, title, desc, thumbnail, share, isDesc; swapping
     * two strings still compiles but mislabels the share.
     */
    public Datainfo(String link, String title, String desc, String thumbnail, String share, String isDesc) {
        this.link = link;
        this.title = title;
        this.desc = desc;
        this.thumbnail = thumbnail;
        this.share = share;
        this.isDesc = isDesc;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getShare() {
        return share;
    }

    public String getIsDesc() {
        return isDesc;
    }
}
