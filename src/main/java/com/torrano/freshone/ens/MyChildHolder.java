/*
 * Bundles an adapter row holder with its position, an integer type and, through the second
 * constructor, a countdown view and a goods item, so they can be carried together as one object.
 * The short constructor leaves countdownView and cates_goods null, and each setter only swaps the
 * stored reference.
 */
package com.torrano.freshone.ens;

import cn.iwgang.countdownview.CountdownView;

import com.torrano.freshone.adapter.ChooseexpandableListAdapter;

public class MyChildHolder {
    /**
     * These fields are package-private, so classes in this package can read or write them directly
     * without going through the setters.
     */
    ChooseexpandableListAdapter.ChildHolder childHolder;
    CountdownView countdownView;
    int pos;
    int type;
    Cates_goods cates_goods;

    public MyChildHolder(ChooseexpandableListAdapter.ChildHolder childHolder, int type,int pos) {
        this.childHolder = childHolder;
        this.type = type;
        this.pos=pos;
    }
    /**
     * Use when the row also needs a countdown; both extra arguments are stored as given, null
     * included.
     */
    public MyChildHolder(ChooseexpandableListAdapter.ChildHolder childHolder, int type,int pos,CountdownView countdownView,Cates_goods cates_goods) {
        this.childHolder = childHolder;
        this.type = type;
        this.pos=pos;
        this.countdownView=countdownView;
        this.cates_goods=cates_goods;
    }

    public ChooseexpandableListAdapter.ChildHolder getChildHolder() {
        return childHolder;
    }

    public void setChildHolder(ChooseexpandableListAdapter.ChildHolder childHolder) {
        this.childHolder = childHolder;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public CountdownView getCountdownView() {
        return countdownView;
    }

    public void setCountdownView(CountdownView countdownView) {
        this.countdownView = countdownView;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public Cates_goods getCates_goods() {
        return cates_goods;
    }

    public void setCates_goods(Cates_goods cates_goods) {
        this.cates_goods = cates_goods;
    }
}
