package com.selrania.flirtodroid.model;

import android.util.Log;

import com.selrania.flirtodroid.tasks.BooleanTask;

/**
 * Stops polling when the app is idle and tells the server that the client is paused.
 */
final class IdleStopper implements Runnable {

	final SharedData sharedData;

	IdleStopper(final SharedData sharedData) {
		this.sharedData = sharedData;
	}

	@Override
	public final void run() {
		Log.i("com.selrania.flirtodroid.model.SharedData", "Stopping polled changes as app idle");
		this.sharedData.stopPolling();
		Log.i("com.selrania.flirtodroid.model.SharedData", "Telling server that we are paused");

		// 'true' tells the server that the client is paused.
		this.sharedData.pollTask.cancel(true);
		this.sharedData.pollTask = new BooleanTask();
		this.sharedData.pollTask.execute(true);
	}
}
