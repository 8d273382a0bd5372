/*
 * Callbacks for an upload's start, success reply, failure text and finish.
 */
package com.torrano.freshone.utils;

public interface UpLoadHttpResponseListener {
	public void onStart();

	public void onSuccess(String result);
	public void onFailed(String err);
	public void onFinish();
}
