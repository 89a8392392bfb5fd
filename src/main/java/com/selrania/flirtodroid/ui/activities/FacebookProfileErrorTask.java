package com.selrania.flirtodroid.ui.activities;

import com.selrania.flirtodroid.tasks.UserIdListener;

/**
 * Runs on the UI thread to report a Facebook profile that could not be read, the way a failed
 * user id lookup is reported.
 */
final class FacebookProfileErrorTask implements Runnable {

	final UserIdListener listener;
	final Exception error;

	FacebookProfileErrorTask(UserIdListener listener, Exception error) {
		this.listener = listener;
		this.error = error;
	}

	@Override
	public final void run() {
		this.listener.onError4(this.error);
	}

}
