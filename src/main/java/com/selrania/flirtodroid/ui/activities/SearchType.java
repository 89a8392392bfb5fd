package com.selrania.flirtodroid.ui.activities;

/**
 * The find a flirt section that results come from.
 */
enum SearchType
{
	/** Search for users who are live now */
	LIVE_NOW,
	
	/** Search for users by location */
	LOCATION,
	
	/** Search for users backstage */
	BACKSTAGE
}
