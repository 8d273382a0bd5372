/*
 * Callback that receives one StoreMsg; its signature is identical to the method in ISping.
 */
package com.torrano.freshone.interfaces;

import com.torrano.freshone.ens.StoreMsg;

public interface IStoreMsg {
	void getStoreMsg(StoreMsg code);

}
