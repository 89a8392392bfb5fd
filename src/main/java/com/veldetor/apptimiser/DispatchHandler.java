/*
 * Routes messages on the dispatcher's worker looper to the matching task held by EventDispatcher,
 * so each upload, retry and status check runs one at a time on that single thread; unknown message
 * codes are only logged.
 */
package com.veldetor.apptimiser;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class DispatchHandler extends Handler {

	// Message types handled by the dispatch thread
	static final int NEW_EVENTS = 16;
	static final int CHECK_SENT = 24;
	static final int RESEND_FAILED = 32;

	final EventDispatcher dispatcher;

	public DispatchHandler(EventDispatcher dispatcher, Looper looper) {
		super(looper);
		this.dispatcher = dispatcher;
	}
	
	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case NEW_EVENTS:
			dispatcher.newEventsTask.run();
			break;
		case CHECK_SENT:
			dispatcher.checkSentTask.run();
			break;
		case RESEND_FAILED:
			dispatcher.retryTask.run();
			break;
		default:
			EventDispatcher.log.warnFormatted("Unknown message type %d", Integer.valueOf(message.what));
			break;
		}
	}
	
}
