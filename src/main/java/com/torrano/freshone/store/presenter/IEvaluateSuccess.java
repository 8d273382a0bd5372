/*
 * Single callback the tasting fragment fires after an evaluation succeeds.
 */
package com.torrano.freshone.store.presenter;

/**  评价成功快捷方式UI更新**/
public interface IEvaluateSuccess {
    void Success();
}
