/*
 * Callbacks a tasting presenter reports to: the loaded tasting list, the evaluation details, and
 * an agreed evaluation.
 */
package com.torrano.freshone.store.presenter;

import com.torrano.freshone.beans.TastingGoods;
import com.torrano.freshone.ens.StoreForetasteCheckEvaluates;

public interface IPTastingGoods {
    void  getStoreForetasteList(TastingGoods information);

    /** 获得评论详情**/
    void StoreForetasteCheckEvaluate(StoreForetasteCheckEvaluates mStoreForetasteCheckEvaluates);

    /**评价成功**/
    void StoreForetasteAgreeEvaluate();
}
