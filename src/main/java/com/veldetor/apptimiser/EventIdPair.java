/*
 * Immutable pair of a local event row id and the id the server assigned to that event.
 */
package com.veldetor.apptimiser;

final class EventIdPair {
	
	public final String eventId;
	public final String serverId;

	public EventIdPair(String eventId, String serverId) {
		this.eventId = eventId;
		this.serverId = serverId;
	}

}
