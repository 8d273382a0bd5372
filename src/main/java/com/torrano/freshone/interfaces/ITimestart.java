/*
 * Callback with a single no-argument method that is invoked when a timed period ends.
 */
package com.torrano.freshone.interfaces;

public interface ITimestart {
	void endTime();

}
