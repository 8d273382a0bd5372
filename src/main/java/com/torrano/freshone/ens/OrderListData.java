/*
 * Serializable bean with the same field names as Nhecharge but typed to OrderListx, plus an extra
 * remainNum string. Unlike Nhecharge, neither list has a default, so both list getters return null
 * until set.
 */
package com.torrano.freshone.ens;

import java.io.Serializable;
import java.util.List;

public class OrderListData implements Serializable{
    private List<OrderListx> orderList;

    public List<OrderListx> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<OrderListx> orderList) {
        this.orderList = orderList;
    }

    private String realRemainNum;

    public String getRealRemainNum() {
        return realRemainNum;
    }

    public void setRealRemainNum(String realRemainNum) {
        this.realRemainNum = realRemainNum;
    }

    /**
     * realRemainNum and remainNum are separate strings; no code here keeps them in step or
     * converts either to a number.
     */
    private String remainNum;

    public String getRemainNum() {
        return remainNum;
    }

    public void setRemainNum(String remainNum) {
        this.remainNum = remainNum;
    }

    private String sdate;

    public String getSdate() {
        return sdate;
    }

    public void setSdate(String sdate) {
        this.sdate = sdate;
    }

    /**
     * totalNum is text, so a count must be parsed by the caller before use.
     */
    private String totalNum;

    public String getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }
    private List<OrderListx> dataList;

    public List<OrderListx> getDataList() {
        return dataList;
    }

    public void setDataList(List<OrderListx> dataList) {
        this.dataList = dataList;
    }
}
