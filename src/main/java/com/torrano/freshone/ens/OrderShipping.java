package com.torrano.freshone.ens;

import java.util.ArrayList;
import java.util.List;

/**
 * data of /uapi/v1/order_shipping.htm.
 */
public class OrderShipping {

    private String shipper;
    /**
     * shipper and tracking_number stay null until a reply fills them, unlike traces.
     */
    private String tracking_number;
    /** Never null: MyOrderInfoDataoneActivity gives this list to its adapter before any answer. */
    private List<Traces> traces = new ArrayList<>();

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
