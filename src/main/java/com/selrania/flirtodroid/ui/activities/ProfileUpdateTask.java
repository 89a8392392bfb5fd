package com.selrania.flirtodroid.ui.activities;

import com.selrania.flirtodroid.model.UberProfile;

import java.util.List;

/**
 * Implementation of Runnable that copies the online
 * state of the given profiles onto the listed profiles. 
 *
 */
final class ProfileUpdateTask implements Runnable {
	final ProfileList list;
	private final List profiles;

	ProfileUpdateTask(ProfileList profileList, List profiles) {
		this.list = profileList;
		this.profiles = profiles;
	}

	/**
	 * Copies the online flag by matching ids with ==, and each listed profile takes its first
	 * match. The work costs listed × given comparisons, after which the adapter refresh is posted
	 * to the UI thread.
	 */
	public void run() {

		for (int i = 0; i < list.profiles.size(); i++) {
			for (int j = 0; j < profiles.size(); j+=1) {
				if (list.profiles.get(i).getId() == ((UberProfile)profiles.get(j)).getId()) {
					list.profiles.get(i).setOnline(((UberProfile)profiles.get(j)).isOnline());
					break;
				}
			}
		}

		// Finished updating - refresh adapters
		list.runOnUiThread(new ProfileUpdateFinishTask(this));
	}

}
