/*
 * Orderings for the flirtbox list; AdapterUpdater creates its adapter with Standard.
 */
package com.selrania.flirtodroid.ui.activities;

public enum FlirtboxSortMode {
	Standard,
	Unread,
	Online,
	Favourite;
}
