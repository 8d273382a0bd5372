/*
 * Callback pair through which VolleyHttpUtils delivers a request's data or its error.
 */
package com.torrano.freshone.utils;

import com.android.volley.VolleyError;

public interface VolleyHttpUtilsInterface {
	public void onResponse(String response, String Tag);
	
	public void onErrorResponse(VolleyError error);
}
