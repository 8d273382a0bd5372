/*
 * Carries the signed Alipay order parameters of the sign reply as ten text fields. No constructor
 * or setter fills them, so a fresh instance returns null from each getter until the reply is
 * parsed into it.
 */
package com.torrano.freshone.ens;

/**
 * data of /common_pay/sign.htm for Alipay: the signed order parameters.
 */
public class AliPay {

    private String app_id;
    /**
     * biz_content is one String, so the order content arrives as a single text value rather than
     * as nested fields.
     */
    private String biz_content;
    private String charset;
    private String format;
    private String method;
    private String notify_url;
    private String sign;
    private String sign_type;
    private String timestamp;
    private String version;

    public String getApp_id() {
        return app_id;
    }

    public String getBiz_content() {
        return biz_content;
    }

    public String getCharset() {
        return charset;
    }

    public String getFormat() {
        return format;
    }

    public String getMethod() {
        return method;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public String getSign() {
        return sign;
    }

    public String getSign_type() {
        return sign_type;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getVersion() {
        return version;
    }
}
