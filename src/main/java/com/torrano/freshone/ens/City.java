package com.torrano.freshone.ens;

/**
 * A city of AddressDataRegion.city.
 */
public class City extends Region {
}
