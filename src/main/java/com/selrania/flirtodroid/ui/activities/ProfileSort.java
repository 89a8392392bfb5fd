package com.selrania.flirtodroid.ui.activities;

/**
 * Sort types of the profile list.
 * 
 *
 */
public enum ProfileSort {
	None(),
	OnlineFlirtname();
}
