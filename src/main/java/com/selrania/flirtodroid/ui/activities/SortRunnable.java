package com.selrania.flirtodroid.ui.activities;

import com.selrania.flirtodroid.model.Flirtogram;

import java.util.Collections;
import java.util.List;

/**
 * Takes the flirtograms loaded from the server into the conversation in time order, marks the
 * conversation open (so later visits show it from the held messages), then shows it.
 */
final class SortRunnable implements Runnable {
	final Conversation owner;
	private final List<Flirtogram> flirtograms;

	SortRunnable(Conversation owner, List<Flirtogram> flirtograms) {
		this.owner = owner;
		this.flirtograms = flirtograms;
	}

	@Override
	public final void run() {
		// Sorts the caller's list in place, by Flirtogram's own order, before merging.
		Collections.sort(flirtograms);
		owner.convData.addMessages(flirtograms);
		owner.convData.setOpen(true);
		// Shows convData's messages, so ones held from before are included; posted because the
		// rows may only change on the UI thread.
		owner.runOnUiThread(new ResumeRefreshDoneRunnable(owner, owner.convData.getMessages()));
	}
}
