package com.torrano.freshone.ens;

import java.util.List;

/**
 * data of /uapi/v1/order_shipping.htm.
 */
public class OrderShipping {

    private String shipper;
    private String tracking_number;
    private List<Traces> traces;

    public String getShipper() {
        return shipper;
    }

    public String getTracking_number() {
        return tracking_number;
    }

    public List<Traces> getTraces() {
        return traces;
    }
}
