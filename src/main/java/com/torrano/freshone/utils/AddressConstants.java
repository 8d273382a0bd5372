/*
 * Holds one mutable static flag, starting as true, shared across the app.
 */
package com.torrano.freshone.utils;

public class AddressConstants {
	public static boolean  EXISTENCE = true;
}
