package com.torrano.freshone.ens;

/**
 * An element of data[] of /uapi/evaluate/check_order_evl.htm and check_nhaccount_evl.htm.
 */
public class EvaluateData {

    /** A new instance has an empty evaluation: the screens read its remark and content before any answer fills one in. */
    private EvaluateInfo evaluate = new EvaluateInfo();
    /**
     * Unlike evaluate, member has no default and stays null if the reply omits it.
     */
    private Member member;

    public EvaluateInfo getEvaluate() {
        return evaluate;
    }

    public Member getMember() {
        return member;
    }

    /**
     * type is "praise" (then content is "praise"/"unpraise" for goodsId) or "evaluate";
     * resourceType "merchant" marks a reply of the shop.
     */
    public static class EvaluateInfo {

        /**
         * This is null if omitted, so call equals on "praise" or "evaluate" rather than on the
         * field.
         */
        private String type;
        /**
         * content and remark start empty, so a screen that reads them before a reply gets ""
         * instead of null.
         */
        private String content = "";
        private String remark = "";
        private String gmtCreate;
        private String resourceType;
        private String goodsId;

        public String getType() {
            return type;
        }

        public String getContent() {
            return content;
        }

        public String getRemark() {
            return remark;
        }

        public String getGmtCreate() {
            return gmtCreate;
        }

        public String getResourceType() {
            return resourceType;
        }

        public String getGoodsId() {
            return goodsId;
        }
    }

    public static class Member {

        private String avatar;
        /**
         * Snake case, unlike the camel case fields above; keep the spelling of the reply's key.
         */
        private String nick_name;

        public String getAvatar() {
            return avatar;
        }

        public String getNick_name() {
            return nick_name;
        }
    }
}
