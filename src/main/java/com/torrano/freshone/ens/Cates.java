/*
 * Serializable record of one product category with its paging data, icon, id, name and product
 * list. Setters store values as given. The list and paginator stay null until set, while IS_SHOW
 * starts false.
 */
package com.torrano.freshone.ens;

import java.io.Serializable;
import java.util.List;

//分类-product
public class Cates  implements Serializable{

    /**
     * An int, unlike the String type_id, so it reads 0 until set and can't be compared with
     * type_id without converting one side.
     */
    private int current_id;
    private Paginator paginator;
    private String type_icon;
    private String type_id;
    private String type_name;

    private List<Cates_goods> cates_goods;

    private  boolean  IS_SHOW=false;



    /**
     * Named IS_SHOW() with no is or get prefix, so bean tools that pair accessors by prefix will
     * not match it to setIS_SHOW.
     */
    public  boolean IS_SHOW() {
        return IS_SHOW;
    }

    public void setIS_SHOW(boolean IS_SHOW) {
        this.IS_SHOW = IS_SHOW;
    }


    public List<Cates_goods> getCates_goods() {
        return cates_goods;
    }

    public void setCates_goods(List<Cates_goods> cates_goods) {
        this.cates_goods = cates_goods;
    }

    public int getCurrent_id() {
        return current_id;
    }

    public void setCurrent_id(int current_id) {
        this.current_id = current_id;
    }

    public Paginator getPaginator() {
        return paginator;
    }

    public void setPaginator(Paginator paginator) {
        this.paginator = paginator;
    }

    public String getType_icon() {
        return type_icon;
    }

    public void setType_icon(String type_icon) {
        this.type_icon = type_icon;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

}
