/*
 * Callback with a single no-argument method named getdata, which carries no payload and returns no
 * result.
 */
package com.torrano.freshone.interfaces;

public interface IWifi {
	void  getdata();

}
