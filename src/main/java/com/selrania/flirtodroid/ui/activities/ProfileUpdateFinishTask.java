/*
 * Posted to the UI thread once the profiles' online states are updated; it notifies the sectioned
 * adapters, then the plain list adapters.
 */
package com.selrania.flirtodroid.ui.activities;

final class ProfileUpdateFinishTask implements Runnable {
	final ProfileUpdateTask task;

	ProfileUpdateFinishTask(ProfileUpdateTask profileUpdateTask) {
		this.task = profileUpdateTask;
	}

	public void run() {
		task.list.notifySectionedAdapters();
		task.list.notifyListAdapters();
	}

}
