/*
 * Summary of a product's evaluations: counts of unevaluated, total, praise and non-praise
 * evaluations, the satisfaction value and the count of unevaluated users, plus lists of order
 * evaluation details and members. Counts are strings and nothing is derived. For example, setting
 * praise to "8" and non-praise to "2" leaves evaluate_amount and praise_satisfaction as they were.
 * Every field is null until set.
 */
package com.torrano.freshone.ens;

import java.util.List;

public class GoodsWithSatisfaction {

    private  String unevaluate;
    private  String  evaluate_amount;
    private  String  praise_evaluate_amount;
    private  String unpraise_evaluate_amount;
    private  String praise_satisfaction;

    public String getUnevaluate() {
        return unevaluate;
    }

    public void setUnevaluate(String unevaluate) {
        this.unevaluate = unevaluate;
    }

    public String getEvaluate_amount() {
        return evaluate_amount;
    }

    public void setEvaluate_amount(String evaluate_amount) {
        this.evaluate_amount = evaluate_amount;
    }

    public String getPraise_evaluate_amount() {
        return praise_evaluate_amount;
    }

    public void setPraise_evaluate_amount(String praise_evaluate_amount) {
        this.praise_evaluate_amount = praise_evaluate_amount;
    }

    public String getUnpraise_evaluate_amount() {
        return unpraise_evaluate_amount;
    }

    public void setUnpraise_evaluate_amount(String unpraise_evaluate_amount) {
        this.unpraise_evaluate_amount = unpraise_evaluate_amount;
    }

    public String getPraise_satisfaction() {
        return praise_satisfaction;
    }

    public void setPraise_satisfaction(String praise_satisfaction) {
        this.praise_satisfaction = praise_satisfaction;
    }

    /**
     * Null until set. getEvaluate_order_detail returns this same list, so changes made through it
     * show in this object.
     */
    private List<EvaluateOrderDetail> evaluate_order_detail;

    public List<EvaluateOrderDetail> getEvaluate_order_detail() {
        return evaluate_order_detail;
    }

    public void setEvaluate_order_detail(List<EvaluateOrderDetail> evaluate_order_detail) {
        this.evaluate_order_detail = evaluate_order_detail;
    }


    /**
     * Like the detail list, null until set and returned without copying.
     */
    private List<Members> members;

    public List<Members> getMembers() {
        return members;
    }

    public void setMembers(List<Members> members) {
        this.members = members;
    }


    /**
     * Stored apart from unevaluate. Nothing here ties the two counts together.
     */
    private String unevaluate_uid_amount;

    public String getUnevaluate_uid_amount() {
        return unevaluate_uid_amount;
    }

    public void setUnevaluate_uid_amount(String unevaluate_uid_amount) {
        this.unevaluate_uid_amount = unevaluate_uid_amount;
    }


}
