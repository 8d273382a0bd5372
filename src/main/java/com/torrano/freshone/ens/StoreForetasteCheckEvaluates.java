package com.torrano.freshone.ens;

import java.util.List;

/**
 * data of /uapi/v1/store_foretaste/check_evaluate.htm: the hot evaluations and the latest ones
 * (PTastingGoods.getTastingGoodsEvaluates marks them isHot "Y" and "N").
 */
public class StoreForetasteCheckEvaluates {

    private Paginator paginator;
    /**
     * Either list is null when the reply omits it, so check each before merging or marking.
     */
    private List<TastingGoodsEvaluate> hotList;
    private List<TastingGoodsEvaluate> dataList;

    public Paginator getPaginator() {
        return paginator;
    }

    public List<TastingGoodsEvaluate> getHotList() {
        return hotList;
    }

    public List<TastingGoodsEvaluate> getDataList() {
        return dataList;
    }
}
