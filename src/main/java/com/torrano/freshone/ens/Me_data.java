package com.torrano.freshone.ens;

/**
 * data of /uapi/v1/me.htm. type is "vip" for a member; freshOneAccount is null when the
 * member has no online account.
 */
public class Me_data {

    private String type;
    private Card card;
    /**
     * Check for null before reading totalRMB: a member without an online account has none.
     */
    private FreshOneAccount freshOneAccount;

    public String getType() {
        return type;
    }

    public Card getCard() {
        return card;
    }

    public FreshOneAccount getFreshOneAccount() {
        return freshOneAccount;
    }

    /**
     * totalRMB is in fen (cents), as text.
     */
    public static class FreshOneAccount {

        /**
         * Fen as text: "12345" is 123.45 yuan.
         */
        private String totalRMB;

        public String getTotalRMB() {
            return totalRMB;
        }
    }
}
