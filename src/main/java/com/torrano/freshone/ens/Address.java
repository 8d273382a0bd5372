package com.torrano.freshone.ens;

import java.io.Serializable;

/**
 * One delivery address: an element of data[] of /uapi/v1/address.htm. Travels in Intent extras
 * ("address"), so it is Serializable. The key "provice" is spelled as the server sends it.
 */
public class Address implements Serializable {

    /**
     * All fields are Strings so the object can go in an Intent extra. A field of a
     * non-Serializable type would make that fail.
     */
    private String id;
    private String provice;
    private String proviceId;
    private String city;
    private String cityId;
    private String district;
    private String districtId;
    private String community;
    private String shortAddress;
    private String contacts;
    private String phone;
    private String address;
    private String defaultAddress;

    public String getId() {
        return id;
    }

    public String getProvice() {
        return provice;
    }

    public String getProviceId() {
        return proviceId;
    }

    public String getCity() {
        return city;
    }

    public String getCityId() {
        return cityId;
    }

    public String getDistrict() {
        return district;
    }

    public String getDistrictId() {
        return districtId;
    }

    public String getCommunity() {
        return community;
    }

    public String getShortAddress() {
        return shortAddress;
    }

    public String getContacts() {
        return contacts;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getDefaultAddress() {
        return defaultAddress;
    }
}
