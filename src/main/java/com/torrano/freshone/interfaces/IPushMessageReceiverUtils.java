/*
 * Callback that hands one PushMessageReceiver data object to its listener.
 */
package com.torrano.freshone.interfaces;

import com.torrano.freshone.ens.PushMessageReceiver;

public interface IPushMessageReceiverUtils {
	
	void ReceiverData(PushMessageReceiver data);

}
