/*
 * Enumerates the contact states FRIEND, REGISTERED and UNREGISTERED.
 */
package com.selrania.flirtodroid.model;

public enum ContactState
{
	FRIEND,
	REGISTERED,
	UNREGISTERED;
}
