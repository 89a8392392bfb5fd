package com.selrania.flirtodroid.ui.activities;

import com.selrania.flirtodroid.model.UberProfile;

import java.util.List;

/**
 * Applies newly loaded profiles to the conversation: the other party's profile goes to the
 * flirtbar, and the rows are shown again so that names and photos are current.
 */
final class ProfileUpdateRunnable implements Runnable {
	final Conversation owner;
	private final List<UberProfile> profiles;

	ProfileUpdateRunnable(Conversation owner, List<UberProfile> profiles) {
		this.owner = owner;
		this.profiles = profiles;
	}

	@Override
	public final void run() {
		for (UberProfile profile : profiles) {
			// Only the conversation partner's profile goes to the flirtbar; null entries are
			// skipped, and so is everything when there is no flirtbar.
			if (profile != null && profile.getId() == owner.profileId && owner.flirtbar != null) {
				owner.flirtbar.setProfile(profile);
			}
		}
		if (owner.convData != null) {
			// Without conversation data there are no rows to redraw.
			owner.runOnUiThread(new ResumeRefreshDoneRunnable(owner, owner.convData.getMessages()));
		}
	}
}
