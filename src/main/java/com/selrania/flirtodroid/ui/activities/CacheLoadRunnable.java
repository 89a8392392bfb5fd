package com.selrania.flirtodroid.ui.activities;

/**
 * Shows a conversation from the messages already held, without asking the server (when it opens
 * and on each resume): sets the read flags from the unread count, then shows the messages on the
 * UI thread.
 */
final class CacheLoadRunnable implements Runnable {
	final Conversation owner;

	CacheLoadRunnable(Conversation owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// Read flags are set off the UI thread, before the list is handed over.
		Conversation.updateReadFlags(owner.convData);
		// This is the live message list, not a copy.
		owner.runOnUiThread(new ResumeRefreshDoneRunnable(owner, owner.convData.getMessages()));
	}
}
