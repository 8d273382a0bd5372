package com.torrano.freshone.ens;

/**
 * An element of GoodsDetails.gallery. No member is read.
 */
public class Gallerys {
}
