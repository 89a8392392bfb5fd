/*
 * Asks the server about up to twice the batch size of SENT events older than 2 s, and the uploader
 * updates their statuses. After that, every COMPLETED row is deleted from local storage.
 */
package com.veldetor.apptimiser;

import java.util.List;

final class SentCheckTask extends UploadTask {

	SentCheckTask(EventDispatcher dispatcher) {
		super(dispatcher);
	}

	@Override
	protected void upload() {
		List<EventIdPair> sentEvents = dispatcher.getSentEventsToCheck();
		int checkCount = sentEvents.size();
		if (checkCount > 0) {
			int checked = dispatcher.sender.checkStatus(sentEvents, dispatcher.statusUpdater);
			EventDispatcher.log.debugFormatted("Successfully checked %d events of %d", checked, checkCount);

			// Remove completed events from the local database
			dispatcher.store.deleteEvents("_status=?", EventDispatcher.completedStatuses);
		}
	}
	
}
