/*
 * Callbacks that the conversation adapter's click listeners fire, each with the position of the
 * clicked row.
 */
package com.selrania.flirtodroid.ui;

public interface ConversationActionListener {
	public void onProfileClick(int position);

	public void onMessageClick(int messageIndex);
}
