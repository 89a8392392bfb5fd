/*
 * Callbacks from RemoveItemTask, fired after the local conversation is removed on success.
 */
package com.selrania.flirtodroid.tasks;

public interface RemoveItemListener {
	public void onItemRemoved();
	public void onError(Exception error);
}
