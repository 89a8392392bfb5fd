/*
 * Callbacks from SendRequestTask: whether setting push alerts raised an error.
 */
package com.selrania.flirtodroid.tasks;

public interface RequestListener {
	public void onRequestSent();
	public void onRequestFailed();
}
