package com.selrania.flirtodroid.ui.activities;

import com.selrania.flirtodroid.model.Flirtogram;

import java.util.List;

/**
 * Runs on the UI thread when a conversation refresh has ended: shows the given messages and
 * hides the progress indicator.
 */
final class ResumeRefreshDoneRunnable implements Runnable {
	final Conversation owner;
	private final List<Flirtogram> messages;

	ResumeRefreshDoneRunnable(Conversation owner, List<Flirtogram> messages) {
		this.owner = owner;
		this.messages = messages;
	}

	@Override
	public final void run() {
		// The adapter must hold the new list before notifyDataSetChanged, or the old rows are
		// drawn.
		owner.adapter.setMessages(messages);
		owner.adapter.notifyDataSetChanged();
		// Progress is hidden only after the rows have been updated.
		owner.setProgressVisible(false);
	}
}
