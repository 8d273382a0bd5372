/*
 * One express option of the pre-check order, read-only and Serializable so it can move between
 * screens along with the order.
 */
package com.torrano.freshone.ens;

import java.io.Serializable;

/**
 * An express option of PreCheckOreer.fastmail_fee_info; logistics_fee is in yuan, as text.
 */
public class Fastmail_fee_info implements Serializable {

    private String logistics_code;
    private String logistics_name;
    /**
     * Yuan, not fen as in the order fees: "8.5" is 8.50 yuan.
     */
    private String logistics_fee;
    private String remark;

    public String getLogistics_code() {
        return logistics_code;
    }

    public String getLogistics_name() {
        return logistics_name;
    }

    public String getLogistics_fee() {
        return logistics_fee;
    }

    public String getRemark() {
        return remark;
    }
}
