/*
 * Callback that reports whether a share succeeded or failed, with no payload.
 */
package com.torrano.freshone.interfaces;

public interface IAppshare {
  
	void success();
	
	void failure();
}
