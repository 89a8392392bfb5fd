package com.veldetor.apptimiser;

import android.content.ContentValues;

/**
 * Posted from the EventDispatcher constructor, so it is the first item on the worker queue.
 */
final class StartupRecoveryTask implements Runnable {

	final EventDispatcher dispatcher;
	
	StartupRecoveryTask(EventDispatcher dispatcher) {
		super();
		this.dispatcher = dispatcher;
	}

	@SuppressWarnings("synthetic-access")
	@Override
	public void run() {
		ContentValues row = new ContentValues(1);
		row.put("_status", EventStatus.RETRY.toString());
		
		// All pending events have to be re-sent
		int pendingCount = dispatcher.store.updateEvents(row, "_status=?", 
				new String[] { EventStatus.PENDING.toString() });
		if (pendingCount > 0) {
			EventDispatcher.log.debugFormatted("Found %d PENDING events, converted to RETRY", pendingCount);
		}
		
		// CHECKING is abnormal shutdown
		row.put("_status", EventStatus.SENT.toString());
		pendingCount = dispatcher.store.updateEvents(row, "_status=?", new String[] { EventStatus.CHECKING.toString() });
		if (pendingCount > 0) {
			EventDispatcher.log.debugFormatted("Found %d CHECKING events, converted to SENT", pendingCount);
		}

		// Delete all events older than the configured number of days
		long maxEventDate = System.currentTimeMillis() - dispatcher.config.maxAgeDays * 86400000L;
		dispatcher.store.deleteOlderThan(maxEventDate);

		// Remove RETRY events whose status is older than the configured number of days
		long evictBeforeDate = System.currentTimeMillis() - dispatcher.config.retryMaxDays * 86400000L;
		dispatcher.store.deleteEvents("_status=? and _status_tmstmp<=?", new String[] { EventStatus.RETRY.toString(), Long.toString(evictBeforeDate) });
		// Example: retryMaxDays 2 drops RETRY rows after 2 days and SENT rows after 6.
		evictBeforeDate = System.currentTimeMillis() - (dispatcher.config.retryMaxDays * 3) * 86400000L;
		// Also remove events which are still in SENT status after three times as long
		dispatcher.store.deleteEvents("_status=? and _status_tmstmp<=?", new String[] { EventStatus.SENT.toString(), Long.toString(evictBeforeDate) });

		// Now re-send events waiting for retry
		if (dispatcher.isNetworkAvailable()) {
			// Called directly, not through RetryEventsTask, so the offline back-off does not apply
			// here.
			dispatcher.resendFailed();
		}
	}
	
}
