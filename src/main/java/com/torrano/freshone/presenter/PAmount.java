/*
 * Holds one IGititemAmount callback in a static field, so separate places can set and read the
 * same instance.
 */
package com.torrano.freshone.presenter;

import com.torrano.freshone.interfaces.IGititemAmount;

public class PAmount {
	public static IGititemAmount mIGititemAmount;

	public static IGititemAmount getmIGititemAmount() {
		return mIGititemAmount;
	}

	public static void setmIGititemAmount(IGititemAmount mIGititemAmount) {
		PAmount.mIGititemAmount = mIGititemAmount;
	}

}
