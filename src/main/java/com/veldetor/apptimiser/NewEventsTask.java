/*
 * Uploads one batch of NEW events, then queues follow-up work on the dispatch handler. If any
 * RETRY events are more than 2.5 s old, a retry pass runs 2.5 s later. If any SENT events are more
 * than 2 s old, a status check runs. While NEW events remain, another pass runs 2 s later.
 */
package com.veldetor.apptimiser;

import java.util.List;

final class NewEventsTask extends UploadTask {

	NewEventsTask(EventDispatcher dispatcher) {
		super(dispatcher);
	}

	@Override
	protected void upload() {
		List<QueuedEvent> events = dispatcher.getEventsByStatus(EventStatus.NEW, 0);
		int newEvents = events.size();
		
		if (newEvents > 0) {
			int sent = dispatcher.sender.upload(events, dispatcher.statusUpdater);
			EventDispatcher.log.debugFormatted("Sent %d new events of %d", sent, newEvents);

			long retryDate = System.currentTimeMillis() - 2500L;
			if (dispatcher.store.countByStatusBefore(EventStatus.RETRY, retryDate) > 0) {
				// Removing the queued message first keeps repeated passes from stacking up several
				// retry messages.
				dispatcher.handler.removeMessages(DispatchHandler.RESEND_FAILED);
				dispatcher.handler.sendEmptyMessageDelayed(DispatchHandler.RESEND_FAILED, 2500L);
			}
		}
		
		long now = System.currentTimeMillis() - 2000L;
		if (dispatcher.store.countByStatusBefore(EventStatus.SENT, now) > 0) {
			EventDispatcher.log.debug("Has unchecked events, checking");
			dispatcher.handler.sendEmptyMessage(DispatchHandler.CHECK_SENT);
		}
		
		// Re-schedule if needed
		if (dispatcher.store.countByStatus(EventStatus.NEW) > 0) {
			dispatcher.handler.sendEmptyMessageDelayed(DispatchHandler.NEW_EVENTS, 2000L);
		}
	}

}
