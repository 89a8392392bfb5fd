package com.veldetor.apptimiser;

/**
 * A stored event ready for upload: its local id and status, the site's user id and encrypted
 * session key, and its encrypted params.
 */
final class QueuedEvent {

	public final String eventId;
	public final EventStatus status;
	public final int userId;
	public final String userKey;
	public final String params;

	/**
	 * Stores each argument as given, with no checks; every field is final, so an event never
	 * changes after it is built.
	 */
	public QueuedEvent(String eventId, EventStatus status, int userId, String userKey, String params) {
		this.eventId = eventId;
		this.status = status;
		this.userId = userId;
		this.userKey = userKey;
		this.params = params;
	}

}
