package com.selrania.flirtodroid.ui.activities;

import android.util.Log;

/**
 * Runs after a conversation update finishes: shows the conversation's messages and then stops the
 * refresh indicator.
 */
final class ConversationRefreshRunnable implements Runnable {
	ConversationRefreshRunnable(ReverseFlirtogramsRunnable owner) {
		this.owner = owner;
	}

	@Override
    public final void run() {
        Log.d("Conversation", "updating conversation done");
        this.owner.owner.adapter.setMessages(this.owner.owner.convData.getMessages());
        this.owner.owner.adapter.notifyDataSetChanged();
        this.owner.owner.setProgressVisible(false);
    }

	final ReverseFlirtogramsRunnable owner;
}
