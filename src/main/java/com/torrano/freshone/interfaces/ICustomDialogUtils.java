/*
 * Callback with a single no-argument method, dialog_dial, that notifies its owner of a dialog
 * action.
 */
package com.torrano.freshone.interfaces;

public interface ICustomDialogUtils {
	
	void dialog_dial();

}
