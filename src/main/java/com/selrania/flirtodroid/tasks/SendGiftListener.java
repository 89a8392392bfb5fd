/*
 * Callbacks from SendGiftTask: the gift type and ids on success, or the error.
 */
package com.selrania.flirtodroid.tasks;

import com.selrania.flirtodroid.network.WebServiceException;

public interface SendGiftListener {
	public void onGiftSent(int gift, long senderId, long targetId);
	public void onStatusError(WebServiceException error);
}
