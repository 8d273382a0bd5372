/*
 * Callbacks for a successful evaluation and for the customer-service check's data and status code.
 */
package com.torrano.freshone.store.presenter;

public interface IEvaluate {
    void StoreForetasteEvaluate();

    void StoreCustomerService(String data, String code);
}
