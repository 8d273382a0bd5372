package com.torrano.freshone.ens;

/**
 * A province of AddressDataRegion.province.
 */
public class Province extends Region {
}
