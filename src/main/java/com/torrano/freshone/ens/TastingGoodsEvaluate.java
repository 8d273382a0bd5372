/*
 * Bundles an Evaluate, a Paginator, an agree_info string and an isHot string as a plain bean.
 */
package com.torrano.freshone.ens;

public class TastingGoodsEvaluate {
    private Evaluate evaluate;

    public Evaluate getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(Evaluate evaluate) {
        this.evaluate = evaluate;
    }

    private String agree_info;

    public String getAgree_info() {
        return agree_info;
    }

    public void setAgree_info(String agree_info) {
        this.agree_info = agree_info;
    }

    public Paginator getPaginator() {
        return paginator;
    }

    public void setPaginator(Paginator paginator) {
        this.paginator = paginator;
    }

    public String getIsHot() {
        return isHot;
    }

    public void setIsHot(String isHot) {
        this.isHot = isHot;
    }

    private Paginator paginator;
    /**
     * isHot starts as an empty string while the other fields start null, so calling string methods
     * on getIsHot() does not throw unless a setter has stored null.
     */
    private String isHot="";
}
