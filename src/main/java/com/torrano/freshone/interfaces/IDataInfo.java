/*
 * Callback that receives one Me_data object once it has been obtained.
 */
package com.torrano.freshone.interfaces;

import com.torrano.freshone.ens.Me_data;

public interface IDataInfo {
	void getDataInfo(Me_data data);	
}
