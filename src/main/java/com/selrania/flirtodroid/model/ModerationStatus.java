package com.selrania.flirtodroid.model;

/**
 * Moderation state of an uploaded photo, as the server's Photo$Status reports it.
 */
public enum ModerationStatus {
	Pending, Approved, Rejected, Missing
}
