/*
 * Callbacks reporting whether a CheckStateTask bid succeeded or failed.
 */
package com.selrania.flirtodroid.tasks;

public interface CheckStateListener {
	public void onCheckError(Exception error);
	public void onCheckSucceeded();
}
