/*
 * Status callbacks passed to EventUploader calls, so the uploader can record per-event status and
 * server ids.
 */
package com.veldetor.apptimiser;

interface EventStatusSetter {

	void setStatus(String eventId, EventStatus status);
	
	void setStatusAndServerId(String eventId, EventStatus status, String serverId);

	void setServerStatus(String serverId, EventStatus status);

	void replaceStatus(EventStatus oldStatus, EventStatus newStatus);
	
}
