/*
 * Callbacks from LoadConversationsTask: a thrown error, or whether the conversation merge
 * happened.
 */
package com.selrania.flirtodroid.tasks;

public interface ConversationsListener {
	void onConversationsError(Exception error);
	void onConversationsResult(boolean success);
}
