/*
 * Declares an empty presenter class with no fields or methods.
 */
package com.torrano.freshone.presenter;

public class PStoreMsg {
}
