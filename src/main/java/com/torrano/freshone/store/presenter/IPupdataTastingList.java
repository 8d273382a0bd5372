package com.torrano.freshone.store.presenter;

/**
 * Updates one entry of the tasting list by incremental counts.
 */
public interface IPupdataTastingList {
    /**position 对应的数据下标 like_amount喜欢增量 evaluate_amount评论增量**/
    void updetaList(int position,int like_amount,int evaluate_amount);
}
