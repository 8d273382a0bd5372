package com.torrano.freshone.dialog.interfaces;

//搜索列表点击
public interface IChooseSelserClick {
    void defaultOnClick();//销量
    void priceOnClick();//价格
    void fruitsOnClick();//鲜果
    void screenIamgOneOnClick();//筛选一级目录点击

    void screenIamgTwoOnClick();//筛选二级目录点击
    void screenIamgThreeOnClick();//筛选三级目录点击
    /**
     * Receives the raw search text; the other callbacks carry no arguments, so any sort or filter
     * state must be held by the implementer.
     */
    void searchOnClick(String s);
}
