/*
 * Runs one resend pass for RETRY events, through the dispatcher's resendFailed.
 */
package com.veldetor.apptimiser;

final class RetryEventsTask extends UploadTask {

	RetryEventsTask(EventDispatcher dispatcher) {
		super(dispatcher);
	}

	@Override
	protected void upload() {
		dispatcher.resendFailed();
	}

}
