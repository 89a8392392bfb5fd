/*
 * Callbacks from SetStatusTask: the rated id and value echoed back, or the error.
 */
package com.selrania.flirtodroid.tasks;

import com.selrania.flirtodroid.network.WebServiceException;

public interface SetStatusListener {
	public void onStatusSet(Long id, int status);
	public void onStatusError(WebServiceException error);
}
