/*
 * Serializable pair tying one Goods reference to one Order_detail reference; both start null and
 * change only through their setters.
 */
package com.torrano.freshone.ens;

import java.io.Serializable;

public class Order_details implements Serializable{
    private Goods goods;

    public void setGoods(Goods goods){
        this.goods = goods;
    }
    public Goods getGoods(){
        return this.goods;
    }
    private Order_detail order_detail;

    public void setOrder_detail(Order_detail order_detail){
        this.order_detail = order_detail;
    }
    public Order_detail getOrder_detail(){
        return this.order_detail;
    }
}
