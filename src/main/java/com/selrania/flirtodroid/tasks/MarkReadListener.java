/*
 * Callbacks from MarkReadTask: the WebServiceException caught while sending, or completion.
 */
package com.selrania.flirtodroid.tasks;

import com.selrania.flirtodroid.network.WebServiceException;

public interface MarkReadListener {
	void onMarkReadError(WebServiceException error);
	void onMarkReadDone();
}
