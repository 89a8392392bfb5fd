package com.selrania.flirtodroid.ui.activities;

/**
 * Rebuilds the shown conversation from the held messages when the screen resumes; the progress
 * indicator is hidden once it is done.
 */
final class CacheRefreshRunnable implements Runnable {
	final Conversation owner;

	CacheRefreshRunnable(Conversation owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		Conversation.updateReadFlags(owner.convData);
		owner.runOnUiThread(new ResumeRefreshDoneRunnable(owner, owner.convData.getMessages()));
	}
}
