/*
 * Empty class with no fields or methods, so instances hold no data.
 */
package com.torrano.freshone.ens;

public class Freight {
}
