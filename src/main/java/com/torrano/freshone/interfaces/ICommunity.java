/*
 * Callback with two outcomes: a list of communities, or an integer code.
 */
package com.torrano.freshone.interfaces;

import com.torrano.freshone.ens.Community;

import java.util.List;

public interface ICommunity {
	void getDataInfo(List<Community> communities);
	void encode(int code);

}
