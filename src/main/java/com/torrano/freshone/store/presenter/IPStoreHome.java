/*
 * Two view callbacks: one with no arguments, and one receiving a data string with a status code.
 */
package com.torrano.freshone.store.presenter;

public interface IPStoreHome {
    void setStoreevaluate();

    /**商家主页**/
    void getCheckownerDayStoreEvaluate(String data, String code);
}
