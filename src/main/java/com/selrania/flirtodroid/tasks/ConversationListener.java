/*
 * Callbacks from LoadConversationTask: credentials on success, an exception on failure, or the
 * unavailable url.
 */
package com.selrania.flirtodroid.tasks;

import com.selrania.flirtodroid.model.Credentials;

public interface ConversationListener {
	public void onConversationLoaded(Credentials result);
	public void onConversationError(Exception e);
	public void onConversationMissing(String url);
}
