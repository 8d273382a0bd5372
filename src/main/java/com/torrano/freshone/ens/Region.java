package com.torrano.freshone.ens;

/**
 * One row of the region data of /api/v1/data_region.htm (province, city or district):
 * the shared shape of Province, City, District and AelectAddress.
 */
public class Region {

    /**
     * Shared by Province, City, District and AelectAddress, so a change to a field here reaches
     * all four.
     */
    private String region_id;
    private String region_name;
    private String region_type;
    /**
     * The parent's region_id is text. Compare it with equals to find the children of a row.
     */
    private String parent_id;

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public String getRegion_type() {
        return region_type;
    }

    public void setRegion_type(String region_type) {
        this.region_type = region_type;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }
}
