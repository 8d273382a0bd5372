/*
 * Keeps a reference to the Activity it was built with and nothing more.
 */
package com.torrano.freshone.presenter;

import android.app.Activity;

public class PChoose {
	private Activity activity;

	public PChoose(Activity activity) {
		this.activity = activity;
	}
}
