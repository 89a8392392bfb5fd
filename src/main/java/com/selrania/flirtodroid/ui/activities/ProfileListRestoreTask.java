package com.selrania.flirtodroid.ui.activities;

/**
 * Posted by ProfileList.loadContent, so the first search runs once the screen is built.
 */
final class ProfileListRestoreTask implements Runnable {
	final ProfileList list;

	ProfileListRestoreTask(ProfileList profileList) {
		this.list = profileList;
	}

	/**
	 * The delay comes from posting this; the work itself is ProfileList.restoreSearch.
	 */
	public void run() {
		list.restoreSearch();
	}
}
