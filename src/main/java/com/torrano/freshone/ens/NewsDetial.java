package com.torrano.freshone.ens;

/**
 * A block of a news page: type "1" is an image, whose URL leads content.
 */
public class NewsDetial {

    private String type;
    /**
     * For type "1", the image URL comes first in content.
     */
    private String content;

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
