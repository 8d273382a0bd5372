/*
 * The store details nested in the store message and in mixed orders, kept Serializable because
 * OrderListx, which travels as an extra, holds it.
 */
package com.torrano.freshone.ens;

import java.io.Serializable;
import java.util.List;

/**
 * The store of StoreMsg.merchart_store (/api/v1/merchant/store_msg.htm) and of
 * OrderListx.merchant_store. Send times are "HH:mm:ss".
 */
public class Merchant_store implements Serializable {

    private String store_name;
    /**
     * Read with send_end_time as "HH:mm:ss" text, so compare them as times, not as numbers.
     */
    private String send_start_time;
    private String send_end_time;
    /**
     * Reduce_Freight_Fee_Info must be Serializable too, or serializing the store throws.
     */
    private List<Reduce_Freight_Fee_Info> reduce_freight_fee_info;

    public String getStore_name() {
        return store_name;
    }

    public String getSend_start_time() {
        return send_start_time;
    }

    public String getSend_end_time() {
        return send_end_time;
    }

    public List<Reduce_Freight_Fee_Info> getReduce_freight_fee_info() {
        return reduce_freight_fee_info;
    }
}
