/*
 * Callback that reports the outcome of a login request as either success or failure.
 */
package com.torrano.freshone.interfaces;

public interface ILoginHttp {
	
	void onSuccess();
	
	void onFailure();

}
