package com.torrano.freshone.beans;

import com.torrano.freshone.ens.DataList;
import com.torrano.freshone.ens.Paginator;

import java.util.List;

/**
 * data of /api/v1/merchant/store_foretaste_list.htm: the tasting goods of a store, paged.
 */
public class TastingGoods {

    private List<DataList> dataList;
    /**
     * Paging state for the goods in dataList.
     */
    private Paginator paginator;

    public List<DataList> getDataList() {
        return dataList;
    }

    public Paginator getPaginator() {
        return paginator;
    }
}
