package com.torrano.freshone.ens;

/**
 * A district of AddressDataRegion.district.
 */
public class District extends Region {
}
