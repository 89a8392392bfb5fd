package com.selrania.flirtodroid.ui.activities;

/**
 * What the signed-out landing screen is browsing: plain profiles or the contestants promotion.
 */
public enum BrowseMode {
	PROFILE,
	CONTESTANT
}
