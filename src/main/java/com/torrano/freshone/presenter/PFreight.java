/*
 * Synchronously gives the IFreight callback a list of two default-constructed Freight entries,
 * then queues a GET with an empty URL whose handlers do nothing. The list belongs to the instance
 * and is cleared and refilled on each call. Every call therefore passes the same list object, and
 * a caller holding it sees it reset.
 */
package com.torrano.freshone.presenter;

import android.content.Context;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torrano.freshone.ens.Freight;
import com.torrano.freshone.interfaces.IFreight;

import java.util.ArrayList;
import java.util.List;

public class PFreight {
	private Context mContext;
	private RequestQueue queue;
	private List<Freight> mFreight = new ArrayList<Freight>();
	private IFreight mIFreight;
	
	public PFreight(Context mContext,IFreight mIFreight) {
		this.mContext = mContext;
		this.mIFreight = mIFreight;
		queue = Volley.newRequestQueue(mContext);
	}
	
	public void getDataInfo() {
		//组织出每个商家配送详情数据
		mFreight.clear();
		// The loop always makes two entries, whatever any server data says.
		for (int i = 0; i < 2; i++) {
			mFreight.add(new Freight());
		}
		// The callback runs before the request is queued, so it never receives data from that
		// request.
		mIFreight.setFreight(mFreight);
		
		queue.add(new StringRequest(Method.GET, "", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {

			}
		}));
	}

}
