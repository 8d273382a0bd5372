package com.torrano.freshone.ens;

import java.io.Serializable;

/**
 * A card recharge offer; extra "vipRecharge". id is sent as code to /uapi/v1/echarge.htm.
 */
public class VipRecharge implements Serializable {

    private String id;
    private String name;
    private String remark;
    /**
     * Camel case, unlike most keys here; keep the spelling so parsing still finds it.
     */
    private String offeringDesc;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    public String getOfferingDesc() {
        return offeringDesc;
    }
}
