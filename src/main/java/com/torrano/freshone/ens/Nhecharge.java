/*
 * Serializable bean carrying two lists of OrderLists plus a sync time, a date and two counts, all
 * stored as strings. Both lists start empty, so their getters return null only if a setter was
 * given null; the string fields stay null until set.
 */
package com.torrano.freshone.ens;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Nhecharge implements Serializable{
    private String lastSyncTime;
    /**
     * orderList and dataList share an element type but are separate lists; nothing here copies
     * entries between them.
     */
    private List<OrderLists> orderList=new ArrayList<OrderLists>();
    private String realRemainNum;
    private String sdate;
    private String totalNum;
    private List<OrderLists> dataList = new ArrayList<OrderLists>();


    public String getLastSyncTime() {
        return lastSyncTime;
    }

    public void setLastSyncTime(String lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }


    public List<OrderLists> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<OrderLists> orderList) {
        this.orderList = orderList;
    }

    public String getRealRemainNum() {
        return realRemainNum;
    }

    public void setRealRemainNum(String realRemainNum) {
        this.realRemainNum = realRemainNum;
    }

    public String getSdate() {
        return sdate;
    }

    public void setSdate(String sdate) {
        this.sdate = sdate;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public List<OrderLists> getDataList() {
        return dataList;
    }

    public void setDataList(List<OrderLists> dataList) {
        this.dataList = dataList;
    }
}
