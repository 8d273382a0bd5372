/*
 * Flat holder that joins one evaluation's time, content and nickname with the satisfaction value,
 * the unevaluated count, the unit and the amount. All seven fields are Strings, null until set,
 * with plain getters and setters, and the class is not Serializable.
 */
package com.torrano.freshone.ens;

public class GoodsWithSatis {

    private String praise_satisfaction;

    private String gmt_evaluate;
    private String content;
    private String nick_name;

    private String unevaluate_uid_amount;
    /**
     * Named in camel case while every other field uses underscores, so any mapping by field name
     * must use toUom for this one.
     */
    private String toUom;
    private String amount;

    public String getPraise_satisfaction() {
        return praise_satisfaction;
    }

    public void setPraise_satisfaction(String praise_satisfaction) {
        this.praise_satisfaction = praise_satisfaction;
    }

    public String getGmt_evaluate() {
        return gmt_evaluate;
    }

    public void setGmt_evaluate(String gmt_evaluate) {
        this.gmt_evaluate = gmt_evaluate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getUnevaluate_uid_amount() {
        return unevaluate_uid_amount;
    }

    public void setUnevaluate_uid_amount(String unevaluate_uid_amount) {
        this.unevaluate_uid_amount = unevaluate_uid_amount;
    }

    public String getToUom() {
        return toUom;
    }

    public void setToUom(String toUom) {
        this.toUom = toUom;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
