package com.selrania.flirtodroid.ui.activities;

import com.selrania.flirtodroid.model.Flirtogram;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.model.UberProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a message the user is sending at the end of the thread at once. The conversation itself
 * gets the message when the server has taken it, and the next refresh shows that one instead.
 */
final class AddMessageRunnable implements Runnable {
	final Conversation owner;
	private final String text;

	AddMessageRunnable(Conversation owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	@Override
	public final void run() {
		List<Flirtogram> held = owner.convData.getMessages();
		List<Flirtogram> messages;
		// Copied under the list's lock, so the list shown can grow without touching the
		// conversation's own messages.
		synchronized (held) {
			messages = new ArrayList<Flirtogram>(held);
		}
		UberProfile me = SharedData.getInstance().getMyProfile();
		// With no profile loaded, sender id 0 is used.
		Flirtogram message = new Flirtogram(text, me == null ? 0 : me.getId());
		// Marked read before it is shown.
		message.setRead(true);
		messages.add(message);
		owner.runOnUiThread(new ResumeRefreshDoneRunnable(owner, messages));
	}
}
