package com.selrania.flirtodroid.ui.activities;

/**
 * What the signed-out landing screen is browsing: plain profiles, the contestants promotion, or
 * the promotion's live-now, near-me and location tabs.
 */
public enum BrowseMode {
	PROFILE,
	CONTESTANT,
	LIVE_NOW,
	NEAR_ME,
	LOCATION
}
