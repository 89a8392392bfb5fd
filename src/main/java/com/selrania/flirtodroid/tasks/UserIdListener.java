package com.selrania.flirtodroid.tasks;

/**
 * Receives notification of a successful load the user id.
 * 
 */
public interface UserIdListener {
	
	public void onUserIdLoaded(Long id);
	/**
	 * onError4 is named uniquely so it can share an implementing class with the other listeners.
	 */
	public void onError4(Exception error);

}
