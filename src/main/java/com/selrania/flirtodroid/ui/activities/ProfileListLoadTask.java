/*
 * Runnable that, when run, asks the list screen to load its profiles.
 */
package com.selrania.flirtodroid.ui.activities;

final class ProfileListLoadTask implements Runnable {
	final ProfileList list;

	ProfileListLoadTask(ProfileList profileList) {
		this.list = profileList;
	}

	public void run() {
		list.loadProfiles();
	}
}
