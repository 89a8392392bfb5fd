/*
 * Writes status changes into the event store, matching rows by local id, by server id or by
 * current status. Every update goes through updateRows, which also sets _status_tmstmp to the
 * current time. The dispatch tasks compare that stamp with cut-offs 2 to 2.5 seconds in the past
 * before they retry or check an event.
 */
package com.veldetor.apptimiser;

import android.content.ContentValues;

final class EventStatusUpdater implements EventStatusSetter {
	
	private final EventStore store;
	
	EventStatusUpdater(EventStore store) {
		this.store = store;
	}

	@Override
	public final void setStatus(String eventId, EventStatus status) {
		EventDispatcher.log.debugFormatted("Set event %s status to %s", eventId, status);
		
		ContentValues row = new ContentValues(2);
		row.put("_status", status.toString());
		updateRows(row, "_id=?", eventId);
	}

	@Override
	public final void setStatusAndServerId(String eventId, EventStatus status, String serverId) {
		EventDispatcher.log.debugFormatted("Set event %s status to %s, server id %s", eventId, status, serverId);
		
		ContentValues row = new ContentValues(3);
		row.put("_status", status.toString());
		row.put("_server_id", serverId);
		updateRows(row, "_id=?", eventId);
	}
	
	/**
	 * The third argument is the single where-arg for whichever column the clause names, such as an
	 * event id, a server id or an old status name.
	 */
	private int updateRows(ContentValues row, String whereClause, String statusValue) {
		row.put("_status_tmstmp", System.currentTimeMillis());
		return store.updateEvents(row, whereClause, new String[] { statusValue });
	}

	@Override
	public final void setServerStatus(String serverId, EventStatus status) {
		EventDispatcher.log.debugFormatted("Set %s status for server event %s", status, serverId);
		
		ContentValues row = new ContentValues(2);
		row.put("_status", status.toString());
		updateRows(row, "_server_id=?", serverId);
	}

	@Override
	public final void replaceStatus(EventStatus oldStatus, EventStatus newStatus) {
		EventDispatcher.log.debugFormatted("Set all %s events to %s", oldStatus, newStatus);
		
		// Every row currently in oldStatus changes in one update, so all of them get the same new
		// timestamp.
		ContentValues row = new ContentValues(3);
		row.put("_status", newStatus.toString());
		int rows = updateRows(row, "_status=?", oldStatus.toString());
		EventDispatcher.log.debugFormatted("%d events updated", rows);
	}

}
