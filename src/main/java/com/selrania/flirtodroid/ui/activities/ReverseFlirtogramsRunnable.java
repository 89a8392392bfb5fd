package com.selrania.flirtodroid.ui.activities;

import com.selrania.flirtodroid.model.Conversation2;

/**
 * Takes an updated conversation into the one shown (new messages, read state), then lets
 * ConversationRefreshRunnable show it on the UI thread.
 */
final class ReverseFlirtogramsRunnable implements Runnable {
	final Conversation owner;
	final Conversation2 conversation;

	ReverseFlirtogramsRunnable(Conversation owner, Conversation2 conversation) {
		this.owner = owner;
		this.conversation = conversation;
	}

	@Override
	public final void run() {
		// When the update is the shown conversation itself it is not merged into itself; convData
		// must not be null here.
		if (conversation != owner.convData) {
			owner.convData.updateFrom(conversation);
			owner.convData.addMessages(conversation.getMessages());
		}
		// Read flags are worked out again either way.
		Conversation.updateReadFlags(owner.convData);
		owner.runOnUiThread(new ConversationRefreshRunnable(this));
	}
}
