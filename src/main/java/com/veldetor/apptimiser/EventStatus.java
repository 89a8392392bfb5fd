/*
 * Event lifecycle states, stored in each row's _status column by name.
 */
package com.veldetor.apptimiser;

public enum EventStatus {
	NEW, PENDING, SENT, RETRY, FAILED, CHECKING, COMPLETED
}
