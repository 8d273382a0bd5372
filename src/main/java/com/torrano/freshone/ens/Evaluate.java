package com.torrano.freshone.ens;

/**
 * The evaluate of a TastingGoodsEvaluate (/uapi/v1/store_foretaste/check_evaluate.htm).
 * agreeAmount is an integer as text; gmtModify a timestamp in milliseconds.
 */
public class Evaluate {

    private String id;
    private String nickName;
    private String agreeAmount;
    private String content;
    /**
     * Milliseconds as text. Parse to long, not int: a value like 1700000000000 is above the int
     * maximum of 2147483647.
     */
    private String gmtModify;

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAgreeAmount() {
        return agreeAmount;
    }

    /**
     * The agree count is changed in code here, so keep it integer text that still parses.
     */
    public void setAgreeAmount(String agreeAmount) {
        this.agreeAmount = agreeAmount;
    }

    public String getContent() {
        return content;
    }

    public String getGmtModify() {
        return gmtModify;
    }
}
