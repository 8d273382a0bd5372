/*
 * A site mail message, used both as an entry of the system message list and as the whole answer of
 * the read-mail request.
 */
package com.torrano.freshone.ens;

/**
 * A message of SystemMessge.site_mail_list, or data of /uapi/read_site_mail.htm.
 */
public class Site_mail_list {

    private String id;
    private String title;
    private String content;
    private String gmtCreate;
    /**
     * Text, not a boolean, so compare it with equals.
     */
    private String isRead;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public String getIsRead() {
        return isRead;
    }
}
