package com.torrano.freshone.ens;

import java.io.Serializable;

/**
 * One place of /api/placeCheck.htm (community search near an address); returned in extra
 * "addressDistrict", so it is Serializable. location may be null.
 */
public class AddressDistrict implements Serializable {

    private String name;
    private String address;
    /**
     * Check for null before reading lat or lng.
     */
    private Location location;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public Location getLocation() {
        return location;
    }

    /**
     * Coordinates as text, handed to CommonUtil.getLngDistance.
     */
    public static class Location implements Serializable {

        /**
         * Kept as text as received. Location is Serializable too, since it travels inside
         * AddressDistrict.
         */
        private String lat;
        private String lng;

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }
    }
}
