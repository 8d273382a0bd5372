/*
 * The title sits at the top level and the text and type one level down, so when the payload lacks
 * custom_content, getCustom_content returns null and its fields cannot be read.
 */
package com.torrano.freshone.ens;

/**
 * A push message payload (not a receiver): {title, custom_content{push_content, type}}.
 */
public class PushMessageReceiver {

    private String title;
    private Custom_content custom_content;

    public String getTitle() {
        return title;
    }

    public Custom_content getCustom_content() {
        return custom_content;
    }

    public static class Custom_content {

        private String push_content;
        private String type;

        public String getPush_content() {
            return push_content;
        }

        public String getType() {
            return type;
        }
    }
}
