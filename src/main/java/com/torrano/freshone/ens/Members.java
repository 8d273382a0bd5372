package com.torrano.freshone.ens;

/**
 * An element of GoodsWithSatisfaction.members; uid matches EvaluateOrderDetail.uid.
 */
public class Members {

    /**
     * The key for joining with EvaluateOrderDetail.uid; nick_name is what is shown for it.
     */
    private String uid;
    private String nick_name;

    public String getUid() {
        return uid;
    }

    public String getNick_name() {
        return nick_name;
    }
}
