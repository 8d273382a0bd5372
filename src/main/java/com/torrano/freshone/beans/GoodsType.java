/*
 * One page of the category list reply, parsed from JSON: the categories, the goods of that page
 * and the paging counts.
 */
package com.torrano.freshone.beans;

import java.util.List;

/**
 * data of /api/v1/goods_list.htm (old category screen). Counts are integers as text.
 */
public class GoodsType {

    private List<Cates> cates;
    private List<Goods> goods;
    /**
     * Callers must parse these before doing arithmetic; each is null when the reply lacks its key.
     */
    private String page;
    private String total_cnt;
    private String total_page;

    public List<Cates> getCates() {
        return cates;
    }

    public List<Goods> getGoods() {
        return goods;
    }

    public String getPage() {
        return page;
    }

    public String getTotal_cnt() {
        return total_cnt;
    }

    public String getTotal_page() {
        return total_page;
    }
}
