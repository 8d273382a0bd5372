/*
 * Holds the regions as three flat lists of provinces, cities and districts, each null when the
 * JSON lacks that key.
 */
package com.torrano.freshone.ens;

import java.util.List;

/**
 * data of /api/v1/data_region.htm, kept as JSON in SharedPreferences "data_regiog".
 */
public class AddressDataRegion {

    private List<Province> province;
    private List<City> city;
    private List<District> district;

    public List<Province> getProvince() {
        return province;
    }

    public List<City> getCity() {
        return city;
    }

    public List<District> getDistrict() {
        return district;
    }
}
