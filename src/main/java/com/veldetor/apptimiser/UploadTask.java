/*
 * Shared run logic for the dispatch tasks. When the network is available, it resets the backoff
 * and runs upload, logging any exception. When it is not, the task re-posts itself after 5 s, 10
 * s, 20 s and so on. It stops once the delay reaches 25,000,000 ms. The delay is stored on the
 * dispatcher, so all tasks share it.
 */
package com.veldetor.apptimiser;

import android.util.Log;

abstract class UploadTask implements Runnable {

	final EventDispatcher dispatcher;
	
	UploadTask(EventDispatcher dispatcher) {
		super();
		this.dispatcher = dispatcher;
	}

	@Override
	public void run() {
		if (dispatcher.isNetworkAvailable()) {
			dispatcher.retryDelayMillis = 5000L;

			try {
				upload();
			} catch (Exception e) {
				Log.e("ExampleAnalytics", "Cannot upload Example Analytics event(s)", e);
			}
		} else {
			// No connectivity: re-schedule with a doubled delay until the maximum is reached
			if (dispatcher.retryDelayMillis < 25000000L) {
				EventDispatcher.log.debugFormatted("Upload scheduled but connectivity lost, re-scheduling in %d msecs", dispatcher.retryDelayMillis);
				dispatcher.handler.postDelayed(this, dispatcher.retryDelayMillis);
				dispatcher.retryDelayMillis *= 2;
			} else {
				EventDispatcher.log.warn("Maximum re-transmission timeout reached, giving up");
			}
		}
	}

	protected abstract void upload();
}
