/*
 * Callback that receives one StoreMsg; its single method has the same signature as the one in
 * IStoreMsg.
 */
package com.torrano.freshone.interfaces;

import com.torrano.freshone.ens.StoreMsg;

public interface ISping {
	void getStoreMsg(StoreMsg code);
}
